/*
 * Shows one configurable message on a boss bar to every online player and keeps it in the plugin
 * config under "broadcast", where the string "none" means no bar. Enabling registers a
 * PlayerListener that shows the stored message to joining players. The /bossbar command's first
 * argument picks the action: setbar stores and pushes a message, "setbar none" clears it, and
 * reload rereads the file and pushes again. Each push replaces %player% with the receiving
 * player's name.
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
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class BossBar extends JavaPlugin {
	public final Logger logger = Logger.getLogger("Minecraft");
	public static BossBar plugin;

	public void onDisable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " has been disabled!");
	}

	public void onEnable() {
		PluginDescriptionFile pdfFile = this.getDescription();
		this.logger.info(pdfFile.getName() + " v" + pdfFile.getVersion() + " by ExampleAuthor has been enabled!");

		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new PlayerListener(this), this);

		// Runs after listener registration and copies the bundled default config to disk only when
		// no config file exists yet.
		saveDefaultConfig();
	}

	public void updateBar() {
		// "none" means no message, so nothing is pushed after a reload.
		if("none".equals(getConfig().getString("broadcast"))) {
			return;
		}
		String broadcast = ChatColor.translateAlternateColorCodes('&', getConfig().getString("broadcast"));

		Player[] players = Bukkit.getOnlinePlayers();
		for(int i = 0; i < players.length; i++) {
			// Substitution happens per player on the colour-translated text, so "Hi %player%"
			// becomes "Hi " plus that player's own name.
			BarAPI.setMessage(players[i], broadcast.replaceAll("%player%", players[i].getName()));
		}
	}
	
	/**
	 * Expects text whose colour codes are already translated; it shows the bar first, then stores
	 * the text so joins and reloads reuse it.
	 */
	public void setBar(String broadcast) {
		Player[] players = Bukkit.getOnlinePlayers();
		for(int i = 0; i < players.length; i++) {
			BarAPI.setMessage(players[i], broadcast.replaceAll("%player%", players[i].getName()));
		}

		getConfig().set("broadcast", broadcast);
		saveConfig();
	}
	
	/**
	 * Stores the sentinel before clearing bars so the join listener stops showing a bar to new
	 * players.
	 */
	public void removeBar() {
		getConfig().set("broadcast", "none");
		saveConfig();
		Player[] players = Bukkit.getOnlinePlayers();
		for(int i = 0; i < players.length; i++) {
			BarAPI.removeBar(players[i]);
		}
	}

	/**
	 * Only the label "bossbar" is handled, compared without case; every path returns true, so
	 * Bukkit never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender s, Command cmd, String cl, String[] args) {
		if (cl.equalsIgnoreCase("bossbar")) {
		    if(args.length == 0) {
		    	PluginDescriptionFile pdfFile = this.getDescription();
		    	s.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "BossBar " + ChatColor.AQUA + "v" + pdfFile.getVersion() + ChatColor.RED + " by ExampleAuthor.");
		    	s.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "Website: " + ChatColor.RED + "dev.bukkit.org/bukkit-plugin/bossbar");
		    	s.sendMessage(ChatColor.DARK_AQUA.toString() + ChatColor.ITALIC + "/" + cl + " help");
		    }
		    else {
					if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("h")) {
						
						s.sendMessage(ChatColor.GREEN + "---===[ " + ChatColor.GOLD + "BossBar Help" + ChatColor.GREEN + " ]===---");
						
						s.sendMessage(ChatColor.AQUA + " - " + ChatColor.RED + "/" + cl + " help" + ChatColor.DARK_AQUA + " = BossBar Help (this page)" );
						
						if(s.hasPermission("bossbar.reload")) {
							s.sendMessage(ChatColor.AQUA + " - " + ChatColor.RED + "/" + cl + " reload" + ChatColor.DARK_AQUA + " = Reload BossBar Config" );
						}
						if(s.hasPermission("bossbar.setbar")) {
							s.sendMessage(ChatColor.AQUA + " - " + ChatColor.RED + "/" + cl + " setbar <broadcast>" + ChatColor.DARK_AQUA + " = Set the BossBar Broadcast" );
						}

						s.sendMessage(ChatColor.GREEN + "---===[ " + ChatColor.GOLD + "BossBar Help" + ChatColor.GREEN + " ]===---");
					}
				
				else if(args[0].equalsIgnoreCase("reload")) {
					if(s.hasPermission("bossbar.reload")) {
						try {
							this.reloadConfig();
							s.sendMessage(ChatColor.GREEN + "Reloaded Config!");
							updateBar();
						}
						catch(Exception ex) {
							s.sendMessage(ChatColor.RED + "An error has occoured while attempting to reload the Conifg!");
							ex.printStackTrace();
						}
					}
					else {
						s.sendMessage(ChatColor.RED + "No Permission!");
					}
				}
				else if(args[0].equalsIgnoreCase("setbar")) {
					if(s.hasPermission("bossbar.setbar")) {
						if(args.length == 1) {
							s.sendMessage(ChatColor.RED + "Usage: /bossbar setbar <broadcast>");
						}
						else {
							// Clearing needs exactly one word after setbar, matched without case;
							// "setbar none more" is stored as literal text.
							if(args.length == 2 && args[1].equalsIgnoreCase("none")) {
								removeBar();
								s.sendMessage(ChatColor.GREEN + "Removed BossBar Message.");
							}
							else {
								// Joins every word after setbar with single spaces, so "/bossbar
								// setbar &aHi %player%" yields "&aHi %player%" before colour
								// translation.
								StringBuilder sb = new StringBuilder();
								for(int i = 1; i < args.length; i++) {
									sb.append(args[i]).append(" ");
								}
								String broadcast = sb.toString().trim();
								broadcast = ChatColor.translateAlternateColorCodes('&', broadcast);
								setBar(broadcast);
								s.sendMessage(ChatColor.GREEN + "Set BossBar Message.");

								// Measured after translation, so each colour code counts as two
								// characters; this only warns, and the full text has already gone
								// to setBar.
								if(broadcast.length() > 64) {
									s.sendMessage(ChatColor.RED + "BossBar Broadcast over 64 characters! Trimming to fit.");
								}
							}
						}
					}
					else {
						s.sendMessage(ChatColor.RED + "No Permissions!");
					}
				}
				else {
					PluginDescriptionFile pdfFile = this.getDescription();
					s.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "BossBar " + ChatColor.AQUA + "v" + pdfFile.getVersion() + ChatColor.RED + " by ExampleAuthor.");
					s.sendMessage(ChatColor.GOLD.toString() + ChatColor.BOLD + "Website: " + ChatColor.RED + "dev.bukkit.org/bukkit-plugin/bossbar");
					s.sendMessage(ChatColor.DARK_AQUA.toString() + ChatColor.ITALIC + "/" + cl + " help");
				}
		    }
		}

		return true;
	}
}
