package valnelor.trademod.cmd;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

import valnelor.trademod.Message;
import valnelor.trademod.TradeMod;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class loads all trade commands from the classes in the plugin
 * jar whose path contains "commands" and stores them in a hashmap.
 * Then, it listens on a trade command the player enters and handles it.
 * This way, commands can be added or moved without changing this class.
 */

public class CommandHandler implements CommandExecutor {
		
	private String jarPath;

	/**
	 * Arrays hash by identity, so this map cannot be looked up by alias directly. getCommand scans
	 * every alias instead.
	 */
	private HashMap<String[], TradeCommand> commands =
			new HashMap<String[], TradeCommand>();
	
	private final TradeMod plugin;
	private final ClassLoader classLoader;
	
	public CommandHandler(TradeMod plugin, ClassLoader classLoader) {
		this.plugin = plugin;
		this.classLoader = classLoader;
		try {
			// The location must be a jar file. If it is not, opening it in loadCommands fails, the
			// error is logged and no commands are registered.
			File jarFile = new File(TradeMod.class.getProtectionDomain()
					.getCodeSource().getLocation().toURI());
			jarPath = jarFile.getPath();
			// Any exception is only logged. The handler is still created with whatever commands
			// were registered before the failure, and other input gets the invalid-command
			// message.
			loadCommands();	
		} catch(ClassNotFoundException | InstantiationException | IllegalAccessException | IOException e) {
			plugin.getLogger().severe("A severe error has occurred with loading commands. Error: " + e.getMessage());
		} catch(URISyntaxException | IllegalArgumentException e) {
			plugin.getLogger().severe("Unable to locate plugin location. Error: " + e.getMessage());
		}
	}

	private void loadCommands() 
			throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		JarFile jarFile = null;
		try {
			jarFile = new JarFile(jarPath);
			Enumeration<JarEntry> e = jarFile.entries();
			while(e.hasMoreElements()) {
				JarEntry je = e.nextElement();
				// The match is on the whole entry path, so every class whose path contains
				// "commands" is loaded, nested classes included.
				if(je.getName().endsWith(".class") && je.getName().contains("commands")) {
					// Strips ".class" and turns the path into a binary name, e.g.
					// "a/commands/Foo.class" becomes "a.commands.Foo".
					String className = je.getName().substring(0, je.getName().length() - 6);
					className = className.replace('/', '.');
					Class<?> c =  classLoader.loadClass(className);
					// Every matched class needs an accessible no-argument constructor. An
					// exception here ends the scan, so later entries are not registered.
					Object foundClass = c.newInstance();
					// Matched classes that are not TradeCommand are still instantiated, then
					// dropped.
					if(foundClass instanceof TradeCommand) {
						TradeCommand command = (TradeCommand) foundClass;
						commands.put(command.getAliases(), command);
					}
				}
			}	
		} finally {
			if(jarFile != null) {
				jarFile.close();
			}
		}
	}
	
	/**
	 * Get a trade command based on a given alias of that command.
	 * 
	 * @param cmd
	 * 		The command alias to check.
	 * @return
	 * 		The tradecommand corresponding to the given alias, or 
	 * 		<code>null</code> if no command is found with that alias.
	 */
	public TradeCommand getCommand(String cmd) {		
		// Matching ignores case. If two commands share an alias, the one returned depends on
		// HashMap iteration order.
		for(Map.Entry<String[], TradeCommand> e : commands.entrySet()) {
			for(String cmdId : e.getKey()) {
				if(cmdId.equalsIgnoreCase(cmd)) {
					return e.getValue();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Helper method to see whether we match a given argument pattern
	 * set for a particular command.
	 * 
	 * @param args
	 * 		The arguments to validate.
	 * @param patterns
	 * 		The patterns to base the validation on, one per argument,
	 * 		since different arguments may need different patterns.
	 * @return
	 * 		<code>true</code> if the arguments has the pattern expected, 
	 * 		<code>false</code> otherwise.
	 */
	private boolean validateArguments(String[] args, String[] patterns) {
		// Assume a valid pattern by default so that commands which
		// don't need any arguments can still match.
		if(patterns != null) {
			// args[0] is the command name, so argument i is checked against patterns[i - 1].
			// patterns needs at least getNumOfArgs() entries; onCommand checks the count before
			// calling this.
			for(int i = 1; i < args.length; i++) {
				Pattern pat = Pattern.compile(patterns[i - 1]);
				// matches() requires the whole argument to fit the pattern, not just part of it.
				if(!pat.matcher(args[i]).matches()) {
					return false;
				}
			}
		} else {
			return true;
		}
		
		return true;
	}
	
	/**
	 * Called when a player enters a command. Delegates the validation
	 * of this command to the corresponding command class.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, 
			String alias, String[] args) {
		if(args.length > 0) {
			TradeCommand command = getCommand(args[0]);
			if(command != null) {
				// The count excludes the command name: args {name, a, b} need getNumOfArgs() to be
				// 2.
				if(args.length - 1 == command.getNumOfArgs()) {
					if(validateArguments(args, command.getArgumentPatterns())) {
						if(sender.hasPermission(command.getPermission())) {
							if(!command.isPlayerOnly()) {
								command.execute(plugin, sender, args);
								return true;
							} else {
								if(sender instanceof Player) {
									command.execute(plugin, sender, args);
									return true;
								} else {
									Message.ERR_COMMAND_PLAYER_ONLY.send(sender);
								}
							}		
						} else {
							Message.ERR_COMMAND_NO_PERMISSION.send(sender);
						}
					} else {
						Message.ERR_INVALID_ARGUMENT_PATTERN.send(sender, command.getUsage());
					}
				} else {
					Message.ERR_INVALID_ARGUMENT_NUMBER.send(sender, command.getUsage());
				}	
			} else {
				Message.ERR_INVALID_COMMAND.send(sender);
			}
		} else {
			Message.ERR_INVALID_COMMAND.send(sender);
		}
		// Returning false on any failure also lets Bukkit show the usage registered for the
		// command.
		return false;
	}
}
