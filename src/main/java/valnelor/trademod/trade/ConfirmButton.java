package valnelor.trademod.trade;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import valnelor.trademod.icon.ClickableIcon;

/**
 * A player's button to confirm the trade: a red pane, green
 * once they have confirmed. Only its owner can click it.
 */

public class ConfirmButton extends ClickableIcon {
	
	private static final short RED = 14;
	private static final short GREEN = 5;
	
	private final Player owner;
	
	public ConfirmButton(Inventory inventory, int slot, Player owner) {
		super(inventory, new ItemStack(Material.STAINED_GLASS_PANE, 1, RED), slot,
				"Confirm: " + owner.getName(), "Click to confirm the trade.");
		this.owner = owner;
	}
	
	public Player getOwner() {
		return this.owner;
	}
	
	/**
	 * Show whether the owner has confirmed.
	 * 
	 * @param confirmed
	 * 		Whether the owner has confirmed.
	 */
	public void showConfirmed(boolean confirmed) {
		// Name, colour and lore all follow the same flag, so the button never shows a mixed state.
		setName((confirmed ? "Confirmed: " : "Confirm: ") + owner.getName());
		setDurability(confirmed ? GREEN : RED);
		setLore(confirmed ? "Click to take your\nconfirmation back." : "Click to confirm the trade.");
	}
	
	@Override
	public void onClick(Player p) {
		// Clicks by the other player are ignored, so nobody can confirm for the other.
		if(p.equals(owner)) {
			Trade.getTrade(p).toggleConfirmed(p);
		}
	}
}
