// Stands in for the Bukkit API: registers listeners and calls events.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {
	/**
	 * Ignores plugin; Bukkit records it.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		HandlerList.register(listener);
	}

	public void callEvent(Event event) {
		HandlerList.call(event);
	}
}
