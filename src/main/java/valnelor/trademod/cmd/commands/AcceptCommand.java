/*
 * Lets the player who was asked accept a request from a named player. It checks that their trade
 * is an unstarted request aimed at them from that name, then that it hasn't expired, and only then
 * starts it, which opens the window for both.
 */
package valnelor.trademod.cmd.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import valnelor.trademod.Message;
import valnelor.trademod.TradeMod;
import valnelor.trademod.cmd.TradeCommand;
import valnelor.trademod.trade.Trade;

/**
 * /trade accept &lt;player&gt;: accepts that player's trade request
 * and opens the trade window.
 */

public class AcceptCommand extends TradeCommand {

	public AcceptCommand() {
		super(new String[] {"accept"}, 1, new String[] {PLAYER_NAME},
				"trademod.accept", true, "/trade accept <player>");
	}

	@Override
	public void execute(TradeMod plugin, CommandSender sender, String[] args) {
		Player player = (Player) sender;
		Trade trade = Trade.getTrade(player);
		
		// The name is compared case-insensitively, so "accept ALICE" matches alice.
		if(trade == null || trade.isStarted() || !trade.getRequested().equals(player)
				|| !trade.getRequester().getName().equalsIgnoreCase(args[1])) {
			Message.ERR_NO_REQUEST.send(player, args[1]);
		} else if(trade.hasExpired()) {
			Message.ERR_REQUEST_EXPIRED.send(player, args[1]);
		} else {
			trade.start(plugin);
		}
	}
}
