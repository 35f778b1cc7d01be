package valnelor.trademod.icon;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * An icon that does something when a player clicks it, like a button.
 */

public abstract class ClickableIcon extends ItemIcon {

	public ClickableIcon(Inventory inventory, ItemStack item, int slot, String iconName, String iconLore) {
		super(inventory, item, slot, iconName, iconLore);
	}
	
	/**
	 * Called when a player clicks this icon.
	 * 
	 * @param p
	 * 		The player who clicked.
	 */
	public abstract void onClick(Player p);
}
