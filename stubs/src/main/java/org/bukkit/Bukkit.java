package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's static entry point, written from this project's callers: it reaches the
 * running stand-in server.
 */
public class Bukkit {
	public static Server server;

	public static Player[] getOnlinePlayers() {
		return server.players.values().toArray(new Player[0]);
	}
}
