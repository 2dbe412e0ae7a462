package org.bukkit.command;

import org.bukkit.Bukkit;

/**
 * Stand-in for Bukkit's CommandSender, written from this project's callers. A plain instance is the
 * server console: it prints messages as they are and has every permission.
 */
public class CommandSender {
	public void sendMessage(String message) {
		Bukkit.server.out.println(message);
	}

	public boolean hasPermission(String name) {
		return true;
	}
}
