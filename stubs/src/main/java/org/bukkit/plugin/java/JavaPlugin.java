// Stands in for the Bukkit API: a plug-in's main class; init serves the stand-in Server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {
	private Server server;
	private Logger logger;
	private File configFile;
	private FileConfiguration config;

	public final void init(Server server, String name, File dataFolder) {
		this.server = server;
		this.logger = Logger.getLogger(name);
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	protected final ClassLoader getClassLoader() {
		return getClass().getClassLoader();
	}

	public void saveDefaultConfig() {
		if(!configFile.exists()) {
			try(InputStream in = getClassLoader().getResourceAsStream("config.yml")) {
				configFile.getParentFile().mkdirs();
				Files.copy(in, configFile.toPath());
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			// This stub throws UncheckedIOException when config.yml is missing, so
			// saveDefaultConfig must run first; Bukkit logs instead and gives an empty
			// configuration.
			try(InputStream in = new FileInputStream(configFile)) {
				Map<?, ?> values = new Yaml().load(in);
				config = new FileConfiguration(values);
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}
}
