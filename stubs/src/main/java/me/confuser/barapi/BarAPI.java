package me.confuser.barapi;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Stand-in for the BarAPI plug-in, written from this project's callers: a player's bar is a
 * printed line, its text cut to 64 characters.
 */
public class BarAPI {
	private static final Map<Player, Integer> shown = new HashMap<Player, Integer>();
	private static int messages;

	public static void setMessage(Player player, String message) {
		shown.put(player, ++messages);
		Bukkit.server.out.println("[" + player.getName() + " bar] " + (message.length() > 64 ? message.substring(0, 64) : message));
	}

	/** Removes the bar after that many seconds, unless another message has replaced it by then. */
	public static void setMessage(final Player player, String message, int seconds) {
		setMessage(player, message);
		final Integer shownAs = shown.get(player);
		Bukkit.server.getScheduler().scheduleSyncDelayedTask(null, new Runnable() {
			public void run() {
				if (shownAs.equals(shown.get(player))) {
					removeBar(player);
				}
			}
		}, seconds * 20);
	}

	public static void removeBar(Player player) {
		shown.remove(player);
		Bukkit.server.out.println("[" + player.getName() + " bar removed]");
	}
}
