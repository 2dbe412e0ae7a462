/*
 * Shows a configurable message in every online player's boss bar through BarAPI, keeps it in the
 * plugin config under "broadcast", and handles the commands that change it. onEnable shows the
 * stored bar, setBar and removeBar change both the players' bars and the saved value, and
 * updateBar redraws from the saved value. setTimeoutBar shows a temporary message and then
 * schedules updateBar to bring the stored one back. The string "none" in the config means no bar,
 * and updateBar skips it.
 */
package me.daldatia.BossBar;

import java.util.logging.Logger;

import me.confuser.barapi.BarAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class BossBar extends JavaPlugin {
	
	public final Logger logger = Logger.getLogger("Minecraft");
	public static BossBar plugin;
	/**
	 * The most recently scheduled restore task; each timed broadcast replaces it, so only the
	 * latest task still matches when it runs.
	 */
	private Runnable restore;
	
	@Override
	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info( pdfFile.getName() + " has been disabled!" );
	}
	
	@Override
	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info( pdfFile.getName() + " v" + pdfFile.getVersion() + " by ExampleDev has been enabled!"  );
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
		// Writes the default config file if none exists, before updateBar reads "broadcast" from
		// the config.
		this.saveDefaultConfig();
		updateBar();
	}

	/**
	 * Translates '&' colour codes and swaps %player% for each player's name, so "&aHi %player%"
	 * becomes green "Hi Steve" for a player named Steve.
	 */
	public void updateBar() {
		String broadcast = getConfig().getString("broadcast");
		// "none" marks a removed bar
		if ("none".equals(broadcast)) {
			return;
		}
		broadcast = ChatColor.translateAlternateColorCodes('&', broadcast);
		Player[] players = Bukkit.getOnlinePlayers();
		for (int i = 0; i < players.length; i++) {
			BarAPI.setMessage(players[i], broadcast.replaceAll("%player%", players[i].getName()));
		}
	}
	
	/**
	 * Callers pass text that already has its colour codes translated. The saved value keeps
	 * %player% as typed, because names are substituted only in each player's copy.
	 */
	public void setBar(String broadcast) {
		Player[] players = Bukkit.getOnlinePlayers();
		for (int i = 0; i < players.length; i++) {
			BarAPI.setMessage(players[i], broadcast.replaceAll("%player%", players[i].getName()));
		}
		getConfig().set("broadcast", broadcast);
		saveConfig();
	}
	
	/**
	 * Saving "none" stops updateBar from showing the bar again after a reload or restart.
	 */
	public void removeBar() {
		getConfig().set("broadcast", "none");
		saveConfig();
		Player[] players = Bukkit.getOnlinePlayers();
		for (int i = 0; i < players.length; i++) {
			BarAPI.removeBar(players[i]);
		}
	}
	
	/**
	 * The timeout is in seconds, and BarAPI is given it directly for the bar's own expiry.
	 */
	public void setTimeoutBar(String broadcast, int timeout) {
		Player[] players = Bukkit.getOnlinePlayers();
		for (int i = 0; i < players.length; i++) {
			BarAPI.setMessage(players[i], broadcast.replaceAll("%player%", players[i].getName()), timeout);
		}
		
		// restore the configured bar once the timeout (in ticks) has passed, unless a newer timed broadcast replaced it
		restore = new Runnable() {
			public void run() {
				// A later call to setTimeoutBar has reassigned restore, so an older task compares
				// unequal here and does nothing.
				if (restore == this) {
					updateBar();
				}
			}
		};
		// Scheduler delays count ticks at 20 per second, so a timeout of 5 waits 100 ticks.
		getServer().getScheduler().scheduleSyncDelayedTask(this, restore, timeout*20);
	}
	
	/**
	 * Handles "bossbar" and "bb". Returns true except when the broadcast time does not parse as an
	 * integer.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (label.equalsIgnoreCase("bossbar") || label.equalsIgnoreCase("bb")) {
			if (args.length == 0) {
				PluginDescriptionFile pdfFile = this.getDescription();
				sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "BossBar " + ChatColor.AQUA + "v" + pdfFile.getVersion() + ChatColor.RED + " by ExampleDev.");
				sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Website: " + ChatColor.RED + "plugins.example/bossbar");
				sender.sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.ITALIC + "/" + label + " help");
			} else if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("h")) {
				sender.sendMessage(ChatColor.GREEN + "---===[ " + ChatColor.GOLD + "BossBar Help" + ChatColor.GREEN + " ]===---");
				sender.sendMessage(ChatColor.AQUA + " - " + ChatColor.RED + "/" + label + " help" + ChatColor.DARK_AQUA + " = BossBar Help (this page)");
				if (sender.hasPermission("bossbar.reload")) {
					sender.sendMessage(ChatColor.AQUA + " - " + ChatColor.RED + "/" + label + " reload" + ChatColor.DARK_AQUA + " = Reload BossBar Config");
				}
				if (sender.hasPermission("bossbar.setbar")) {
					sender.sendMessage(ChatColor.AQUA + " - " + ChatColor.RED + "/" + label + " setbar <broadcast>" + ChatColor.DARK_AQUA + " = Set the BossBar Broadcast");
				}
				if (sender.hasPermission("bossbar.broadcast")) {
					sender.sendMessage(ChatColor.AQUA + " - " + ChatColor.RED + "/" + label + " broadcast <time in seconds> <broadcast>" + ChatColor.DARK_AQUA + " = Broadcast a that will disappear after time.");
				}
				sender.sendMessage(ChatColor.GREEN + "---===[ " + ChatColor.GOLD + "BossBar Help" + ChatColor.GREEN + " ]===---");
			} else if (args[0].equalsIgnoreCase("reload")) {
				if (sender.hasPermission("bossbar.reload")) {
					try {
						this.reloadConfig();
						sender.sendMessage(ChatColor.GREEN + "Reloaded Config!");
						// Redraws the bar from the freshly loaded value.
						updateBar();
					} catch (Exception ex) {
						sender.sendMessage(ChatColor.RED + "An error has occoured while attempting to reload the Conifg!");
						ex.printStackTrace();
					}
				} else {
					sender.sendMessage(ChatColor.RED + "No Permission!");
				}
			} else if (args[0].equalsIgnoreCase("setbar") || args[0].equalsIgnoreCase("sb")) {
				if (sender.hasPermission("bossbar.setbar")) {
					if (args.length == 1) {
						sender.sendMessage(ChatColor.RED + "Usage: /bossbar setbar <broadcast>");
					} else if (args.length == 2 && args[1].equalsIgnoreCase("none")) {
						removeBar();
						sender.sendMessage(ChatColor.GREEN + "Removed BossBar Message.");
					} else {
						// Joins the arguments after the subcommand with spaces and trims the
						// trailing space, so "setbar &cHi %player%" gives "&cHi %player%".
						StringBuilder sb = new StringBuilder();
						for (int i = 1; i < args.length; i++) {
							sb.append(args[i]).append(" ");
						}
						String broadcast = sb.toString().trim();
						broadcast = ChatColor.translateAlternateColorCodes('&', broadcast);
						setBar(broadcast);
						sender.sendMessage(ChatColor.GREEN + "Set BossBar Message.");
						// Runs after translation, so colour codes count toward the 64. It only
						// warns and does not shorten the text.
						if (broadcast.length() > 64) {
							sender.sendMessage(ChatColor.RED + "BossBar Broadcast over 64 characters! Trimming to fit.");
						}
					}
				} else {
					sender.sendMessage(ChatColor.RED + "No Permissions!");
				}
			} else if (args[0].equalsIgnoreCase("broadcast") || args[0].equalsIgnoreCase("bc") || args[0].equalsIgnoreCase("bcast")) {
				if (sender.hasPermission("bossbar.broadcast")) {
					// Needs both a time and at least one word of message.
					if (args.length == 1 || args.length == 2) {
						sender.sendMessage(ChatColor.RED + "Usage: /bossbar broadcast <time in seconds> <broadcast>");
					} else {
						int timeout = 1;
						try {
							timeout = Integer.parseInt(args[1]);
						} catch (Exception ex) {
							ex.printStackTrace();
							sender.sendMessage(ChatColor.RED + args[1] + " is not an integer!");
							// Returning false makes Bukkit show the command's usage text as well
							// as this error.
							return false;
						}
						StringBuilder sb = new StringBuilder();
						// The message starts at args[2], because args[1] holds the time.
						for (int i = 2; i < args.length; i++) {
							sb.append(args[i]).append(" ");
						}
						String broadcast = sb.toString().trim();
						broadcast = ChatColor.translateAlternateColorCodes('&', broadcast);
						sender.sendMessage(ChatColor.GREEN + "Message Sucsessfully Broadcast.");
						if (broadcast.length() > 64) {
							sender.sendMessage(ChatColor.RED + "BossBar Broadcast over 64 characters! Trimming to fit.");
						}
						setTimeoutBar(broadcast, timeout);
					}
				} else {
					sender.sendMessage(ChatColor.RED + "No Permissions!");
				}
			} else {
				PluginDescriptionFile pdfFile = this.getDescription();
				sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "BossBar " + ChatColor.AQUA + "v" + pdfFile.getVersion() + ChatColor.RED + " by ExampleDev.");
				sender.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Website: " + ChatColor.RED + "plugins.example/bossbar");
				sender.sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.ITALIC + "/" + label + " help");
			}
		}
		return true;
	}
}
