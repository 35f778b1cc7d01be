package valnelor.trademod;

import org.bukkit.command.CommandSender;

/**
 * The texts that the plugin sends to players. A %s in a text
 * is filled in with an argument given to send.
 */

public enum Message {
	ERR_COMMAND_PLAYER_ONLY("Only players can use this command."),
	ERR_COMMAND_NO_PERMISSION("You don't have permission to use this command."),
	ERR_INVALID_COMMAND("Unknown trade command. Use /trade request <player> or /trade accept <player>."),
	ERR_INVALID_ARGUMENT_PATTERN("That is not a valid player name. Usage: %s"),
	ERR_INVALID_ARGUMENT_NUMBER("Wrong number of arguments. Usage: %s"),
	ERR_UNCONFIRM_BEFORE_MODIFYING("Take back your confirmation before changing your offer."),
	ERR_INVENTORY_ACTION_INVALID("That action is not allowed in the trade window."),
	ERR_INVENTORY_OTHER_PLAYER("That side of the window belongs to %s."),
	ERR_PLAYER_NOT_ONLINE("%s is not online."),
	ERR_TRADE_SELF("You can't trade with yourself."),
	ERR_ALREADY_TRADING("You are already in a trade or a trade request."),
	ERR_PLAYER_ALREADY_TRADING("%s is already in a trade or a trade request."),
	/**
	 * The second argument is the configured distance, an int, which %s prints in decimal.
	 */
	ERR_PLAYER_TOO_FAR("%s is too far away: trade within %s blocks."),
	ERR_NO_REQUEST("%s has not asked you to trade."),
	ERR_REQUEST_EXPIRED("The trade request from %s has expired."),
	MSG_REQUEST_SENT("You asked %s to trade."),
	/**
	 * %1$s uses the first argument twice, so one requester name fills both places.
	 */
	MSG_REQUEST_RECEIVED("%1$s wants to trade with you. Type /trade accept %1$s to accept."),
	MSG_UNCONFIRM_AFTER_EDIT("You changed your offer, so %s's confirmation was taken back."),
	MSG_UNCONFIRM_AFTER_EDIT_OTHER("%s changed their offer, so your confirmation was taken back."),
	MSG_INVENTORY_CLOSED("You closed the trade window."),
	MSG_TRADE_DONE("The trade with %s is done."),
	MSG_TRADE_CANCELLED("%s cancelled the trade.");

	private final String text;

	private Message(String text) {
		this.text = text;
	}

	/**
	 * Send this message with its arguments filled in.
	 *
	 * @param to
	 * 		Who to send the message to.
	 * @param args
	 * 		The values for the message's %s.
	 */
	public void send(CommandSender to, Object... args) {
		// Arguments beyond the text's %s are ignored, but too few make String.format throw
		// MissingFormatArgumentException; a literal percent sign must be written %%.
		to.sendMessage(String.format(text, args));
	}
}
