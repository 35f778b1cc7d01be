// Stands in for the Bukkit API: a player's cancellable act in the inventory they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

public abstract class InventoryInteractEvent extends InventoryEvent {
	protected final Player who;
	private boolean cancelled;

	protected InventoryInteractEvent(Player who) {
		super(who.getOpenInventory());
		this.who = who;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
