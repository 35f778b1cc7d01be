/*
 * A barrier icon that either player can click to cancel their trade, which hands each player their
 * own offer back.
 */
package valnelor.trademod.trade;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import valnelor.trademod.icon.ClickableIcon;

/**
 * The button that cancels the trade, for either player.
 */

public class CancelButton extends ClickableIcon {
	
	public CancelButton(Inventory inventory, int slot) {
		super(inventory, new ItemStack(Material.BARRIER), slot,
				"Cancel", "Click to cancel the trade\nand take your offer back.");
	}
	
	@Override
	public void onClick(Player p) {
		// The clicker is looked up in the trade list, so their trade must still be listed.
		Trade.getTrade(p).cancel(p);
	}
}
