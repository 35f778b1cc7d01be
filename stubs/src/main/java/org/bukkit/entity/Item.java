// Stands in for the Bukkit API: an item lying in a world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item {
	ItemStack getItemStack();
}
