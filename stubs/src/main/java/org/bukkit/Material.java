// Stands in for the Bukkit API: item types, with their stack sizes.
package org.bukkit;

public enum Material {
	AIR(0), STAINED_GLASS_PANE(64), BARRIER(64), DIAMOND(64), GOLD_INGOT(64), ENDER_PEARL(16);

	private final int maxStackSize;

	Material(int maxStackSize) {
		this.maxStackSize = maxStackSize;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}
}
