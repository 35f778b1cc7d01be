// Stands in for the Bukkit API: a player seen as one who views inventories.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
	void closeInventory();
}
