// Stands in for the Bukkit API: a world, told apart from others by identity.
package org.bukkit;

public class World {
}
