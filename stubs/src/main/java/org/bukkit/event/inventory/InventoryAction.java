// Stands in for the Bukkit API: what a click in an inventory does.
package org.bukkit.event.inventory;

public enum InventoryAction {
	/**
	 * Bukkit defines many more actions.
	 */
	NOTHING, PICKUP_ALL, PLACE_ALL, MOVE_TO_OTHER_INVENTORY, HOTBAR_MOVE_AND_READD, CLONE_STACK, COLLECT_TO_CURSOR
}
