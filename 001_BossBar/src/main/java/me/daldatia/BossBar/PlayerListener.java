/*
 * Shows the stored boss bar message to each joining player, with %player% replaced by their name,
 * unless the config holds "none" or nothing.
 */
package me.daldatia.BossBar;

import me.confuser.barapi.BarAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener {
    public static BossBar plugin;
    public PlayerListener(BossBar instance) {
    	plugin = instance;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
    	// A missing key is compared with "none" first; equals on a null argument returns false, so
    	// the null check still rejects it.
    	if(!"none".equals(plugin.getConfig().getString("broadcast")) && plugin.getConfig().getString("broadcast") != null) {
    		Player p = e.getPlayer();
    		String broadcast = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("broadcast").replaceAll("%player%", p.getName()));
    		BarAPI.setMessage(p, broadcast);
    		
			if(broadcast.length() > 64) {
				plugin.logger.warning("BossBar Broadcast over 64 characters! Trimming to fit.");
			}
    	}
    }
}
