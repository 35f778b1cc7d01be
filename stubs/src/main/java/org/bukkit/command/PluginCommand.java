// Stands in for the Bukkit API: a command that a plugin.yml declares.
package org.bukkit.command;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		if(executor != null && executor.onCommand(sender, this, label, args)) {
			return true;
		}
		if(usage != null) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return false;
	}
}
