package valnelor.trademod.cmd;

import org.bukkit.command.CommandSender;

import valnelor.trademod.TradeMod;

/**
 * A sub-command of /trade, which CommandHandler finds in the
 * commands package and runs once its arguments and permission
 * are checked.
 */

public abstract class TradeCommand {

	/**
	 * The pattern of a Minecraft player name.
	 */
	protected static final String PLAYER_NAME = "\\w{1,16}";

	private final String[] aliases;
	private final int numOfArgs;
	private final String[] argumentPatterns;
	private final String permission;
	private final boolean playerOnly;
	private final String usage;

	/**
	 * numOfArgs excludes the sub-command itself, so with 1, execute receives two words, args[0]
	 * and args[1].
	 */
	protected TradeCommand(String[] aliases, int numOfArgs, String[] argumentPatterns,
			String permission, boolean playerOnly, String usage) {
		this.aliases = aliases;
		this.numOfArgs = numOfArgs;
		this.argumentPatterns = argumentPatterns;
		this.permission = permission;
		this.playerOnly = playerOnly;
		this.usage = usage;
	}

	public String[] getAliases() {
		return this.aliases;
	}

	public int getNumOfArgs() {
		return this.numOfArgs;
	}

	/**
	 * @return
	 * 		One regular expression for each argument after the
	 * 		sub-command, or <code>null</code> to take any.
	 */
	public String[] getArgumentPatterns() {
		return this.argumentPatterns;
	}

	public String getPermission() {
		return this.permission;
	}

	public boolean isPlayerOnly() {
		return this.playerOnly;
	}

	public String getUsage() {
		return this.usage;
	}

	/**
	 * Run the command.
	 *
	 * @param plugin
	 * 		Plugin main class object.
	 * @param sender
	 * 		Who entered the command.
	 * @param args
	 * 		The arguments, args[0] being the sub-command.
	 */
	public abstract void execute(TradeMod plugin, CommandSender sender, String[] args);
}
