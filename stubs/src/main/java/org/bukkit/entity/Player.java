package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player: prints what the player would see, and has permissions once op. */
public class Player extends CommandSender {
	private final String name;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Bukkit.server.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return Bukkit.server.ops.contains(name);
	}
}
