// Stands in for the Bukkit API: item stacks by slot, and who is viewing them.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public class Inventory {
	private final ItemStack[] items;
	private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

	public Inventory(int size) {
		items = new ItemStack[size];
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public List<HumanEntity> getViewers() {
		return viewers;
	}

	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for(int n = 0; n < stacks.length; n++) {
			ItemStack stack = stacks[n];
			for(int i = 0; i < items.length && stack != null; i++) {
				ItemStack at = items[i];
				if(at == null) {
					// Here the first empty slot takes the whole stack, uncapped and uncloned, even
					// before a later partial match; Bukkit fills partial stacks first and splits
					// oversized ones.
					items[i] = stack;
					stack = null;
				} else if(at.getType() == stack.getType() && at.getDurability() == stack.getDurability()) {
					int moved = Math.min(stack.getAmount(), at.getMaxStackSize() - at.getAmount());
					at.setAmount(at.getAmount() + moved);
					stack.setAmount(stack.getAmount() - moved);
					stack = stack.getAmount() > 0 ? stack : null;
				}
			}
			if(stack != null) {
				left.put(n, stack);
			}
		}
		return left;
	}
}
