// Stands in for the Bukkit API: a world, told apart from others by identity; getDrops serves the tests.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final List<Item> drops = new ArrayList<Item>();

	/**
	 * Only records the drop; Bukkit spawns an item entity.
	 */
	public Item dropItemNaturally(Location location, final ItemStack item) {
		Item drop = new Item() {
			public ItemStack getItemStack() {
				return item;
			}
		};
		drops.add(drop);
		return drop;
	}

	public List<Item> getDrops() {
		return drops;
	}
}
