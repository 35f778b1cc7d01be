// Stands in for the Bukkit API: a drag across raw slots.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.Player;

public class InventoryDragEvent extends InventoryInteractEvent {
	private final Set<Integer> rawSlots;

	public InventoryDragEvent(Player who, Set<Integer> rawSlots) {
		super(who);
		this.rawSlots = rawSlots;
	}

	public Set<Integer> getRawSlots() {
		return rawSlots;
	}
}
