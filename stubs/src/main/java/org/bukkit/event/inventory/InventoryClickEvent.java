// Stands in for the Bukkit API: a click; raw slots count the open inventory, then the player's (main slots, then hotbar).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
	private final int rawSlot;
	private final InventoryAction action;

	public InventoryClickEvent(Player who, int rawSlot, InventoryAction action) {
		super(who);
		this.rawSlot = rawSlot;
		this.action = action;
	}

	public InventoryAction getAction() {
		return action;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		int own = rawSlot - getInventory().getSize();
		return own < 0 ? rawSlot : own < 27 ? own + 9 : own - 27;
	}

	public ItemStack getCurrentItem() {
		if(rawSlot < 0) {
			return null;
		}
		return rawSlot < getInventory().getSize() ? getInventory().getItem(rawSlot) : who.getInventory().getItem(getSlot());
	}

	public ItemStack getCursor() {
		return who.getItemOnCursor();
	}
}
