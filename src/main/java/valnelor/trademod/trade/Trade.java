package valnelor.trademod.trade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import valnelor.trademod.Message;
import valnelor.trademod.TradeMod;
import valnelor.trademod.cfg.Config;

/**
 * A trade between two players, from the request until it is
 * done or cancelled.
 */

public class Trade {

	/**
	 * Requests and running trades alike; getTrade returns the first match, so a player must be in
	 * at most one.
	 */
	private static List<Trade> trades =
			new ArrayList<Trade>();
	
	private final Player requester;
	private final Player requested;
	private final long requestTime = System.currentTimeMillis();
	private final Set<Player> confirmed = new HashSet<Player>();
	private TradeWindow window;
	
	/**
	 * Record a trade request.
	 * 
	 * @param requester
	 * 		The player who asked to trade.
	 * @param requested
	 * 		The player who was asked.
	 */
	public Trade(Player requester, Player requested) {
		this.requester = requester;
		this.requested = requested;
		trades.add(this);
	}
	
	/**
	 * Get the trade or request that a player is in.
	 * 
	 * @param p
	 * 		The player to check.
	 * @return
	 * 		The player's trade, or <code>null</code> if there is none.
	 */
	public static Trade getTrade(Player p) {
		for(Trade trade : trades) {
			if(trade.requester.equals(p) || trade.requested.equals(p)) {
				return trade;
			}
		}
		
		return null;
	}
	
	public Player getRequester() {
		return this.requester;
	}
	
	public Player getRequested() {
		return this.requested;
	}
	
	public Player getOtherPlayer(Player p) {
		return p.equals(requester) ? requested : requester;
	}
	
	/**
	 * Check whether this is a request not accepted within
	 * Config.REQUEST_TIMEOUT seconds. Such a request is dropped.
	 * 
	 * @return
	 * 		<code>true</code> if the request has expired.
	 */
	public boolean hasExpired() {
		// Only a request not yet accepted expires: with a timeout of 30, after more than 30000 ms.
		// 1000L keeps the product a long.
		boolean expired = !isStarted() &&
				System.currentTimeMillis() - requestTime > Config.REQUEST_TIMEOUT.asInt() * 1000L;
		// An expired request is removed here, so getTrade no longer finds it.
		if(expired) {
			trades.remove(this);
		}
		
		return expired;
	}
	
	public boolean isStarted() {
		return window != null;
	}
	
	/**
	 * Start the accepted trade: open its window for both players.
	 * 
	 * @param plugin
	 * 		Plugin main class object.
	 */
	public void start(TradeMod plugin) {
		window = new TradeWindow(plugin, this);
		window.open(requester);
		window.open(requested);
	}
	
	public boolean hasConfirmed(Player p) {
		return confirmed.contains(p);
	}
	
	/**
	 * Confirm the trade for a player, or take their confirmation back,
	 * and show it on their button. Once both have confirmed, the
	 * offers change hands.
	 * 
	 * @param p
	 * 		The player whose confirmation changes.
	 */
	public void toggleConfirmed(Player p) {
		// remove gives false when p had not confirmed, so this flips the state either way.
		if(!confirmed.remove(p)) {
			confirmed.add(p);
		}
		window.getConfirmButton(p).showConfirmed(hasConfirmed(p));
		
		// With two players, a size of 2 means both have confirmed.
		if(confirmed.size() == 2) {
			end(true);
			Message.MSG_TRADE_DONE.send(requester, requested.getName());
			Message.MSG_TRADE_DONE.send(requested, requester.getName());
		}
	}
	
	/**
	 * Cancel the trade: each player gets their own offer back.
	 * 
	 * @param p
	 * 		The player who cancelled.
	 */
	public void cancel(Player p) {
		end(false);
		Message.MSG_TRADE_CANCELLED.send(requester, p.getName());
		Message.MSG_TRADE_CANCELLED.send(requested, p.getName());
	}
	
	/**
	 * End the trade before closing its window, so that the window
	 * does not tell the players that they closed it.
	 */
	private void end(boolean exchange) {
		trades.remove(this);
		// Iterate over a copy: closing removes the viewer from the window's list.
		for(HumanEntity viewer : new ArrayList<HumanEntity>(window.getViewers())) {
			viewer.closeInventory();
		}
		
		// Exchange: each gets the other's offer; cancel: each their own.
		give(requester, window.getOffer(exchange ? requested : requester));
		give(requested, window.getOffer(exchange ? requester : requested));
		window.destroy();
	}
	
	private void give(Player p, List<ItemStack> items) {
		// Whatever addItem could not fit is dropped at the player's feet, so nothing is lost.
		for(ItemStack left : p.getInventory().addItem(items.toArray(new ItemStack[items.size()])).values()) {
			p.getWorld().dropItemNaturally(p.getLocation(), left);
		}
	}
}
