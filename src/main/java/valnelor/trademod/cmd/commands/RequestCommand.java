/*
 * Handles /trade request: finds the named online player, runs a chain of refusals that each send
 * their own message, and otherwise records a new Trade and tells both players. The checks run in
 * this order: online, not oneself, neither player in an unexpired trade or request, same world and
 * within Config.MAX_DISTANCE blocks.
 */
package valnelor.trademod.cmd.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import valnelor.trademod.Message;
import valnelor.trademod.TradeMod;
import valnelor.trademod.cfg.Config;
import valnelor.trademod.cmd.TradeCommand;
import valnelor.trademod.trade.Trade;

/**
 * /trade request &lt;player&gt;: asks a player nearby to trade.
 */

public class RequestCommand extends TradeCommand {

	public RequestCommand() {
		super(new String[] {"request"}, 1, new String[] {PLAYER_NAME},
				"trademod.request", true, "/trade request <player>");
	}

	@Override
	public void execute(TradeMod plugin, CommandSender sender, String[] args) {
		Player player = (Player) sender;
		Player other = plugin.getServer().getPlayerExact(args[1]);
		int maxDistance = Config.MAX_DISTANCE.asInt();
		
		if(other == null) {
			Message.ERR_PLAYER_NOT_ONLINE.send(player, args[1]);
		} else if(other.equals(player)) {
			Message.ERR_TRADE_SELF.send(player);
		} else if(isTrading(player)) {
			Message.ERR_ALREADY_TRADING.send(player);
		} else if(isTrading(other)) {
			Message.ERR_PLAYER_ALREADY_TRADING.send(player, other.getName());
		} else if(!other.getWorld().equals(player.getWorld())
				|| other.getLocation().distance(player.getLocation()) > maxDistance) {
			Message.ERR_PLAYER_TOO_FAR.send(player, other.getName(), maxDistance);
		} else {
			new Trade(player, other);
			Message.MSG_REQUEST_SENT.send(player, other.getName());
			Message.MSG_REQUEST_RECEIVED.send(other, player.getName());
		}
	}
	
	/**
	 * An expired request does not count as trading, and hasExpired removes it, so the new Trade
	 * can take its place.
	 */
	private boolean isTrading(Player p) {
		Trade trade = Trade.getTrade(p);
		return trade != null && !trade.hasExpired();
	}
}
