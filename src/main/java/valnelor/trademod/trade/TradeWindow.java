package valnelor.trademod.trade;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import valnelor.trademod.Message;
import valnelor.trademod.TradeMod;
import valnelor.trademod.icon.ClickableIcon;
import valnelor.trademod.icon.ItemIcon;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * This class represents the trade window/inventory between
 * players. In it contains the necessary code for trading
 * and various other helper methods.
 */

public class TradeWindow implements Listener {
	
	/**
	 * 54 slots in six rows of nine. Columns 0-3 are the left player's side and columns 5-8 the
	 * right player's. Column 4 holds the cancel button (4), the confirm buttons (13, 22) and
	 * separators (31, 40, 49).
	 */
	private Inventory inventory; 
	private Player leftPlayer;
	private Player rightPlayer;
	private ConfirmButton leftConfirm;
	private ConfirmButton rightConfirm;
	
	/**
	 * Slot value Bukkit reports for a click outside the window.
	 */
	private final int OUT_OF_WINDOW = -999;
	
	// Actions that we don't want the player to be allowed to do.
	private final InventoryAction[] INVALID_ACTIONS =
			new InventoryAction[] {
			InventoryAction.CLONE_STACK,
			InventoryAction.HOTBAR_MOVE_AND_READD,
			InventoryAction.NOTHING
	};
	
	/**
	 * Construct the trade window object.
	 * 
	 * @param plugin
	 * 		Plugin main class object.
	 * @param trade
	 * 		Trade object that this trade window corresponds to.
	 */
	public TradeWindow(TradeMod plugin, Trade trade) {
		this.leftPlayer = trade.getRequester();
		this.rightPlayer = trade.getRequested();	
		// No holder. Every handler recognises this window by comparing against this instance.
		inventory = plugin.getServer().createInventory(null, 54, "L: " + leftPlayer.getName() +
				" R: " + rightPlayer.getName());
		// Each window registers its own listener, which sees events for every inventory. destroy
		// must unregister it.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		
		new CancelButton(inventory, 4);
		leftConfirm = new ConfirmButton(inventory, 13, leftPlayer);
		rightConfirm = new ConfirmButton(inventory, 22, rightPlayer);
		
		// Fills the rest of the middle column: slots 31, 40 and 49.
		for(int i = 31; i <= 49; i += 9) {
			new ItemIcon(inventory, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15), 
					i, "Separator", "Separates your window\nfrom the other player's!");
		}
	}
	
	/**
	 * Handle all the click events in the inventory. We don't want
	 * to allow any tomfoolery to be able to take place, so we've
	 * got to do a little extra work. Only certain actions and certain
	 * slots will be allowed.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		final Player p = (Player) e.getWhoClicked();
		Trade trade = Trade.getTrade(p);
		InventoryAction action = e.getAction();
		Inventory i = e.getInventory();
		
		if(trade != null) {
			Player otherPlayer = trade.getOtherPlayer(p);
			
			// Ensure that we only trump the players inventory click if the event
			// is in this inventory.
			if(i.equals(inventory)) {
				if(isActionValid(action)) {			
					int rawSlot = e.getRawSlot();
					int slot = e.getSlot();
					
					// Icons are stored by raw slot, which for this 54-slot window equals the
					// top-inventory index.
					ItemIcon clickedIcon = ItemIcon.getIcon(inventory, rawSlot);
					if(clickedIcon != null) {
						if(clickedIcon instanceof ClickableIcon) {
							ClickableIcon button = (ClickableIcon) clickedIcon;
							button.onClick(p);
						}
						
						// Every icon click is cancelled, clickable or not, so icons can never be
						// picked up or moved.
						e.setCancelled(true);
						return;
					}
					
					// Raw slots 54 to 89 are the clicker's own inventory, shown below the window.
					// Any allowed click there counts as an edit, even one that stays in the
					// player's inventory.
					if(withinBounds(p, rawSlot) || withinPlayerInventory(rawSlot)) {
						// A confirmed player must unconfirm first. Otherwise the other player's
						// confirmation is reset, so neither side stays confirmed on an offer that
						// changed.
						if(trade.hasConfirmed(p)) {
							Message.ERR_UNCONFIRM_BEFORE_MODIFYING.send(p);
							e.setCancelled(true);
							return;
						} else {
							// Un-confirm for other player
							if(trade.hasConfirmed(otherPlayer)) {
								trade.toggleConfirmed(otherPlayer);
								
								Message.MSG_UNCONFIRM_AFTER_EDIT.send(p, otherPlayer.getName());
								Message.MSG_UNCONFIRM_AFTER_EDIT_OTHER.send(otherPlayer, p.getName());
							}
						}	
						
						// We now have to override some Shift-Click behaviors since
						// we need to hide the right player's items from the left player
						// and vice versa, and decide exactly where to place the item.
						if(action == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
							// Shift-clicks from the window itself are left to the server. Only
							// those from the player's inventory are redirected into the clicker's
							// side.
							if(withinPlayerInventory(rawSlot)) {
								e.setCancelled(true);
								// slot is the player-inventory index, not the raw slot, because
								// shiftClick clears it in the player's own inventory.
								shiftClick(p, slot, e.getCurrentItem());
							}
						 // We also need to more-or-less override the way items
						 // are stacked for this window to avoid problems like
						 // player's taking items they're not supposed to.
						} else if(action == InventoryAction.COLLECT_TO_CURSOR) {
							// Always cancelled, so a double click cannot gather matching items
							// from the other player's side.
							e.setCancelled(true);
							collectToCursor(p, slot, e.getCursor());
						}
					} else {
						// Clicks outside the window pass through unchanged.
						if(slot != OUT_OF_WINDOW) {
							Message.ERR_INVENTORY_OTHER_PLAYER.send(p, otherPlayer.getName());
							e.setCancelled(true);
						}
					}
				} else {
					// NOTHING is cancelled without a message.
					if(action != InventoryAction.NOTHING) {
						Message.ERR_INVENTORY_ACTION_INVALID.send(p);
					}
					
					e.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * Handle an inventory drag event. Dragging into slots outside the
	 * player's own side of the window or their own inventory is blocked.
	 * 
	 * @param e
	 * 		The event object representing the drag.
	 */
	@EventHandler
	public void onInventoryDrag(InventoryDragEvent e) {
		Player p = (Player) e.getWhoClicked();
		Trade trade = Trade.getTrade(p);
		Inventory inv = e.getInventory();
		Set<Integer> slots = e.getRawSlots(); 
		
		if(trade != null) {
			Player otherPlayer = trade.getOtherPlayer(p);
			if(inv.equals(inventory)) {
				// A single slot on the other player's side or in the middle column cancels the
				// whole drag.
				for(int i : slots) {
					// The player's side of the window starts at slot 0 for
					// the left player and at slot 5 for the right player.
					if(!withinBounds(p, i)) {
						if(!withinPlayerInventory(i)) {
							Message.ERR_INVENTORY_OTHER_PLAYER.send(p, otherPlayer.getName());
							e.setCancelled(true);
							return;
						}
					}
				}	
				
				// Checked only after every slot passes, so a rejected drag never resets
				// confirmations.
				if(trade.hasConfirmed(p)) {
					Message.ERR_UNCONFIRM_BEFORE_MODIFYING.send(p);
					e.setCancelled(true);
					return;
				} else {
					if(trade.hasConfirmed(otherPlayer)) {
						trade.toggleConfirmed(otherPlayer);
							
						Message.MSG_UNCONFIRM_AFTER_EDIT.send(p, otherPlayer.getName());
						Message.MSG_UNCONFIRM_AFTER_EDIT_OTHER.send(otherPlayer, p.getName());
					}
				}
			}
		}
	}
	
	/**
	 * Handle an inventory close call (i.e. pressing the escape
	 * key while in the window).
	 * 
	 * @param e
	 * 		The close event.
	 */
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		Trade trade = Trade.getTrade(p);
		Inventory i = e.getInventory();
		
		// Notify the player when they close this trade window.
		if(trade != null) {
			if(i.equals(inventory)) {
				// Closing only notifies the player; this handler leaves the trade and the window
				// as they are.
				Message.MSG_INVENTORY_CLOSED.send(p);
			}
		}
	}
	
	/**
	 * Simulate a shift-click on an item. Except that, we are now
	 * constrained to within the bounds of a players window.
	 * 
	 * @param clicker
	 * 		The player that originated the click.
	 * @param slotClicked
	 * 		The slot on the inventory that the clicker shift-clicked
	 * 		on.
	 * @param itemClicked
	 * 		The item the clicker clicked on.
	 */
	public void shiftClick(Player clicker, int slotClicked, ItemStack itemClicked) {
		// All side walks start at column 0 or 5, take 4 slots, then add 6 to reach the same column
		// on the next row. That gives 0-3, 9-12 ... 45-48 for the left side and 5-8 ... 50-53 for
		// the right, 24 slots each.
		int offset = clicker.equals(leftPlayer) ? 0 : 5;
		int count = 0;
		// Each side is 4 columns wide; after every 4 slots we skip ahead 6 slots to the next row.
		for(int i = offset; i <= 48 + offset; i = (count % 4 == 0 && count > 0) ? i + 6 : i + 1) {
			
			ItemStack itemAtSlot = inventory.getItem(i);
			// Only a null slot counts as empty.
			if(itemAtSlot == null) {
				clicker.getInventory().setItem(slotClicked, new ItemStack(Material.AIR));
				inventory.setItem(i, itemClicked);
				break;
			} else {
				// Stacks merge only when type and durability both match. Full stacks are passed
				// over.
				if(itemAtSlot.getType() == itemClicked.getType() && itemAtSlot.getDurability() == itemClicked.getDurability()) {
					if(itemAtSlot.getAmount() < itemAtSlot.getMaxStackSize()) {
						if((itemAtSlot.getAmount() + itemClicked.getAmount()) <= itemAtSlot.getMaxStackSize()) {
							clicker.getInventory().setItem(slotClicked, new ItemStack(Material.AIR));
							itemAtSlot.setAmount(itemAtSlot.getAmount() + itemClicked.getAmount());
							break;
						} else {
							// Only this one stack is topped up. With 50 in the slot, 20 clicked
							// and a limit of 64, the slot ends at 64 and the clicked amount is set
							// to 6.
							itemClicked.setAmount((itemAtSlot.getAmount() + itemClicked.getAmount()) -
									itemAtSlot.getMaxStackSize());
							itemAtSlot.setAmount(itemAtSlot.getMaxStackSize());
							break;
						}
					}
				}
			}
			
			count++;
		}
	}
	
	/**
	 * Simulate a collect to cursor for double clicks.
	 * 
	 * @param clicker
	 * 		The player that originated the click.
	 * @param slotClicked
	 * 		The slot on the inventory that the clicker double-clicked
	 * 		on.
	 * @param itemClicked
	 * 		The item the clicker clicked on.
	 */
	public void collectToCursor(Player clicker, int slotClicked, ItemStack itemClicked) {
		int offset = clicker.equals(leftPlayer) ? 0 : 5;
		
		// First collect from the clicker's own offer slots.
		int count = 0;
		// Same walk over the clicker's 24 slots as shiftClick. The other player's side is never
		// read.
		for(int i = offset; i <= 48 + offset; i = (count % 4 == 0 && count > 0) ? i + 6 : i + 1) {
			ItemStack itemAtSlot = inventory.getItem(i);
			if(itemAtSlot != null && itemAtSlot.getType() != Material.AIR &&
					itemAtSlot.getType() == itemClicked.getType() && itemAtSlot.getDurability() == itemClicked.getDurability()) {
				
				// Adding
				if(itemAtSlot.getAmount() + itemClicked.getAmount() <= itemClicked.getMaxStackSize()) {
					inventory.setItem(i, new ItemStack(Material.AIR));
					itemClicked.setAmount(itemAtSlot.getAmount() + itemClicked.getAmount());
				} else {
					if(itemAtSlot.getAmount() < itemAtSlot.getMaxStackSize()) {
						// We now place as many of the same item as we can into the cursor.
						itemAtSlot.setAmount(itemAtSlot.getAmount() + itemClicked.getAmount() - itemAtSlot.getMaxStackSize());
						itemClicked.setAmount(itemClicked.getMaxStackSize());
					}
				}
			}
			
			count++;
		}
		
		// Then collect from the player's inventory. Only if they are the exact same type.
		for(int i = 0; i < clicker.getInventory().getSize(); i++) {
			ItemStack itemAtSlot = clicker.getInventory().getItem(i);
			if(itemAtSlot != null && itemAtSlot.getType() != Material.AIR &&
					itemAtSlot.getType() == itemClicked.getType() && itemAtSlot.getDurability() == itemClicked.getDurability()) {
				
				// Adding
				if(itemAtSlot.getAmount() + itemClicked.getAmount() <= itemClicked.getMaxStackSize()) {
					clicker.getInventory().setItem(i, new ItemStack(Material.AIR));
					itemClicked.setAmount(itemAtSlot.getAmount() + itemClicked.getAmount());
				} else {
					if(itemAtSlot.getAmount() < itemAtSlot.getMaxStackSize()) {
						// We now place as many of the same item as we can into the cursor.
						itemAtSlot.setAmount(itemAtSlot.getAmount() + itemClicked.getAmount() - itemAtSlot.getMaxStackSize());
						itemClicked.setAmount(itemClicked.getMaxStackSize());
					}
				}
			}
		}
	}
	
	/**
	 * Stop the trade window from working: destroys the icons in its
	 * inventory and unregisters its event listeners.
	 */
	public void destroy() {
		// Must run before inventory is set to null. The list is a copy, so destroying icons inside
		// the loop does not disturb it.
		List<ItemIcon> iconsInInventory = ItemIcon.iconsInInventory(this.inventory);
		for(ItemIcon icon : iconsInInventory) {
			icon.destroy();
		}
		
		// After this, every method that reads the inventory throws, so the window must not be used
		// again.
		this.inventory = null;
		HandlerList.unregisterAll(this);
	}
	
	/**
	 * Check if a given slot is within the range of
	 * the player inventory.
	 * 
	 * @param slot
	 * 		The slot to check.
	 * @return
	 * 		<code>true</code> if the slot is within the player
	 * 		inventory, <code>false</code> otherwise.
	 */
	public boolean withinPlayerInventory(int slot) {
		// 54 window slots plus 36 player slots gives raw slots 54 to 89.
		if(slot >= 54 && slot <= 89) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Check whether a given slot is within the boundries
	 * of player Ps trade window.
	 * 
	 * @param p
	 * 		The player to check against.
	 * @param slot
	 * 		The slot to check.
	 * @return
	 * 		<code>true</code> if it is within the bounds of the
	 * 		provided player, <code>false</code> otherwise.
	 */
	public boolean withinBounds(Player p, int slot) {
		int offset = p.equals(leftPlayer) ? 0 : 5;
		int count = 0;
		// Works on raw slots, so slots of the player's own inventory never count.
		for(int i = offset; i <= 48 + offset; i = (count % 4 == 0 && count > 0) ? i + 6 : i + 1) {	
			if(slot == i) {
				return true;
			}
			
			count++;
		}
		
		return false;
	}
	
	/**
	 * Gets the list of items that a player is offering on
	 * the trade window.
	 * 
	 * @param p
	 * 		The player to check the offer for.
	 * @return
	 * 		A list of items that the player is offering.
	 */
	public List<ItemStack> getOffer(Player p) {
		List<ItemStack> offer =
				new ArrayList<ItemStack>();
		
		// Items come in walk order, row by row. Null slots are skipped, so an empty side gives an
		// empty list.
		int offset = p.equals(leftPlayer) ? 0 : 5;
		int count = 0;
		for(int i = offset; i <= 48 + offset; i = (count % 4 == 0 && count > 0) ? i + 6 : i + 1) {
			if(inventory.getItem(i) != null) {
				offer.add(inventory.getItem(i));
			}
			count++;
		}
		
		return offer;
	}
	
	/**
	 * Open the trade window for a player.
	 * 
	 * @param p
	 * 		The player to open the window for.
	 */
	public void open(Player p) {
		p.openInventory(inventory);
	}
	
	public ItemStack getItem(int i) {
		return inventory.getItem(i);
	}
	
	public List<HumanEntity> getViewers() {
		return inventory.getViewers();
	}
	
	/**
	 * Get the confirm button that corresponds to a particular
	 * player.
	 * 
	 * @param p
	 * 		The player to check for.
	 * @return
	 * 		The trade confirm button that corresponds to the provided
	 * 		player.
	 */
	public ConfirmButton getConfirmButton(Player p) {
		// Any player other than the left button's owner gets the right button.
		return leftConfirm.getOwner().equals(p) ? leftConfirm : rightConfirm;
	}
	
	/**
	 * Helper method that checks if an action is valid. Some actions in
	 * the UI we simply NEED to block or we'll be opening ourselves
	 * up to potential exploits.
	 * 
	 * @param action
	 * 		The action to check.
	 * @return
	 * 		<code>true</code> if this action is allowed, <code>false</code>
	 * 		if it isn't allowed.
	 */
	private boolean isActionValid(InventoryAction action) {
		for(InventoryAction act : INVALID_ACTIONS) {
			if(act == action) {
				return false;
			}
		}
		
		return true;
	}
}
