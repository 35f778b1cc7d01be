package valnelor.trademod;

import org.bukkit.plugin.java.JavaPlugin;

import valnelor.trademod.cfg.Config;
import valnelor.trademod.cmd.CommandHandler;

/**
 * The plugin's main class, which the server starts.
 */

public class TradeMod extends JavaPlugin {

	/**
	 * Load the settings from config.yml and hand the trade command
	 * to the command handler.
	 */
	@Override
	public void onEnable() {
		saveDefaultConfig();
		// Settings are read once here, so edits to config.yml take effect only when the plugin is
		// enabled again.
		for(Config setting : Config.values()) {
			setting.setValue(getConfig().get(setting.getCfgPath()));
		}
		getCommand("trade").setExecutor(new CommandHandler(this, getClassLoader()));
	}
}
