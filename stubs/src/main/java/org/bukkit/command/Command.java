// Stands in for the Bukkit API: a command.
package org.bukkit.command;

public class Command {
}
