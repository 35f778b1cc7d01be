// Stands in for the Bukkit API: an online player; click, drag and getMessages serve the example and the tests.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements HumanEntity {
	private final Server server;
	private final String name;
	private final Location location;
	private final Inventory inventory = new Inventory(36);
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private final List<String> messages = new ArrayList<String>();
	private Inventory openInventory;
	private ItemStack cursor;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * Gives the window's inventory, or null when none is open, unlike Bukkit, which returns an
	 * InventoryView that shows the player's own inventory when nothing else is open.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		cursor = item;
	}

	public boolean hasPermission(String permission) {
		Boolean set = permissions.get(permission);
		return set != null ? set : server.isDefaultPermission(permission);
	}

	public void setPermission(String permission, boolean value) {
		permissions.put(permission, value);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public List<String> getMessages() {
		return messages;
	}

	/**
	 * Fires no inventory open event, unlike Bukkit.
	 */
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		inventory.getViewers().add(this);
	}

	public void closeInventory() {
		if(openInventory != null) {
			server.getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory));
			openInventory.getViewers().remove(this);
			openInventory = null;
		}
	}

	public InventoryClickEvent click(int rawSlot, InventoryAction action) {
		InventoryClickEvent event = new InventoryClickEvent(this, rawSlot, action);
		server.getPluginManager().callEvent(event);
		return event;
	}

	public InventoryDragEvent drag(Integer... rawSlots) {
		InventoryDragEvent event = new InventoryDragEvent(this, new HashSet<Integer>(Arrays.asList(rawSlots)));
		server.getPluginManager().callEvent(event);
		return event;
	}
}
