package valnelor.trademod.icon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * This class represents an item in the GUI. Like a button
 * or a dummy icon to display something to a user. It can be placed
 * in a specific slot of an inventory, and can be given custom
 * settings such as lore and name.
 */

public class ItemIcon {

	/**
	 * Registry of every live icon across all inventories. An icon stays here, and can be found by
	 * getIcon, until destroy is called.
	 */
	private static List<ItemIcon> icons =
			new ArrayList<ItemIcon>();
	
	/**
	 * Inventory that this icon is placed in.
	 */
	private Inventory inventory;
	
	/**
	 * The itemstack that we are going to encapsulate in this class.
	 */
	private ItemStack item;
	
	/**
	 * Inventory slot that we are going to place this icon into.
	 */
	private int slot;
	
	/**
	 * Construct the item icon with the given item. Will place this item
	 * in the given inventory slot.
	 * 
	 * @param inventory
	 * 		The inventory to place this icon in.
	 * @param item
	 * 		The item we want to place in the provided inventory slot.
	 * @param slot
	 * 		The inventory slot that we are going to place this icon in.
	 * @param iconName 
	 * 		The name that we want to give the icon.
	 * @param iconLore
	 * 		The description (lore) to give to the icon.
	 * 
	 */
	public ItemIcon(Inventory inventory, ItemStack item, int slot, String iconName, String iconLore) {
		this.inventory = inventory;
		this.item = item;
		this.slot = slot;
		
		ItemMeta itemMeta = this.item.getItemMeta();
		itemMeta.setDisplayName(iconName);
		
		// Each "\n" starts a new lore line, so "a\nb" gives two lines. Trailing empty lines are
		// dropped by split.
		String[] splitLore = iconLore.split("\n");	
		itemMeta.setLore(Arrays.asList(splitLore));
		// The meta is written back before the stack is placed, so the slot shows the new name and
		// lore.
		this.item.setItemMeta(itemMeta);
		
		inventory.setItem(slot, this.item);
		// Registered after placement so clicks on this slot can be mapped back to the icon.
		icons.add(this);
	}
	
	/**
	 * Set new lore to this item. Calling this method triggers
	 * an update to the item icon.
	 * 
	 * @param newLore
	 * 		The new lore to give to this item. \n in this string will be converted to lines
	 * 	  	in the lore
	 */
	public void setLore(String newLore) {
		ItemMeta itemMeta = item.getItemMeta();
		String[] splitLore = newLore.split("\n");
		itemMeta.setLore(Arrays.asList(splitLore));
		item.setItemMeta(itemMeta);
		
		// Re-placing the stack in its slot makes the inventory show the edit.
		updateItemInSlot();
	}
	
	/**
	 * Set a new name to this item. Calling this method triggers
	 * an update to the item icon.
	 * 
	 * @param newName
	 * 		The name to give to the item.
	 */
	public void setName(String newName) {
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(newName);
		item.setItemMeta(itemMeta);
		
		updateItemInSlot();
	}
	
	/**
	 * Set the durability of the item icon.
	 * 
	 * @param durability
	 * 		Durability of this item icon.
	 */
	public void setDurability(short durability) {
		item.setDurability(durability);
		
		updateItemInSlot();
	}
	
	/**
	 * Destroy the item icon.
	 */
	public void destroy() {
		// Only unregisters the icon. The item stays in its slot, but clicks on it no longer
		// resolve to this icon.
		icons.remove(this);
	}
	
	/**
	 * Apply any changes made to this icon to the inventory.
	 */
	private void updateItemInSlot() {
		inventory.setItem(slot, item);
	}
	
	/**
	 * Get the inventory that this icon is placed in.
	 * 
	 * @return
	 * 		The inventory that this icon is placed in.
	 */
	protected Inventory getInventory() {
		return this.inventory;
	}
	
	protected ItemStack getItemStack() {
		return this.item;
	}
	
	/**
	 * Get the slot that this icon is placed in.
	 * 
	 * @return
	 * 		The slot that this icon is placed in.
	 */
	protected int getSlot() {
		return this.slot;
	}
		
	/**
	 * Get a particular icon based on the inventory and the slot in 
	 * which the icon is in. This way we know what icon was clicked.
	 *  
	 * @param inv
	 * 		The inventory instance to check.
	 * @param slot
	 * 		The slot on which the icon is placed.
	 * @return
	 * 		The icon that corresponds to the given inventory and slot,
	 * 		or <code>null</code> if there is none.
	 */
	public static ItemIcon getIcon(Inventory inv, int slot) {
		// Scans in creation order. If two icons share an inventory and slot, the one created first
		// is returned.
		for(ItemIcon icon : icons) {
			if(icon.getInventory().equals(inv) && icon.getSlot() == slot) {
				return icon;
			}
		}
		
		return null;
	}
	
	/**
	 * Get a list of all the icons that are placed in a particular
	 * inventory.
	 * 
	 * @param i
	 * 		The inventory object to check for icons.
	 * @return
	 * 		A list of all the icons that are in the given inventory.
	 */
	public static List<ItemIcon> iconsInInventory(Inventory i) {
		// Returns a new list, so callers can destroy icons while iterating it.
		List<ItemIcon> iconsInInv = new ArrayList<ItemIcon>();
		for(ItemIcon icon : icons) {
			if(icon.getInventory().equals(i)) {
				iconsInInv.add(icon);
			}
		}
		
		return iconsInInv;
	}
}
