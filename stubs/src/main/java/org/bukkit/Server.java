package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server, not a server: it loads plug-in jars, keeps the players that
 * join, runs console lines one at a time and ticks the scheduler 20 times a second. What a player
 * would see is printed as a line, "[NAME] text".
 */
public class Server {
	public final PrintStream out;
	public final Set<String> ops = new HashSet<String>();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final File folder;
	private final Map<File, JavaPlugin> plugins = new LinkedHashMap<File, JavaPlugin>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private PluginManager pluginManager = new PluginManager();

	/** folder is the server's working folder; plug-ins keep their data in its plugins/ folder. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** Loads a plug-in jar (or classes folder) as a server does, then enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		String name = (String) yml.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
		plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(folder, "plugins/" + name), loader);
		Map<String, Map<String, Object>> described = (Map<String, Map<String, Object>>) yml.get("commands");
		for (String label : described.keySet()) {
			commands.put(label.toLowerCase(), plugin);
			Object aliases = described.get(label) == null ? null : described.get(label).get("aliases");
			if (aliases != null) {
				for (String alias : (List<String>) aliases) {
					commands.put(alias.toLowerCase(), plugin);
				}
			}
		}
		plugins.put(jar, plugin);
		plugin.onEnable();
	}

	/** Runs one console line: stop, reload, join NAME, op NAME, NAME /LABEL ARGS… or LABEL ARGS…. */
	public void console(String line) {
		String[] words = line.split(" ");
		try {
			if (line.equals("stop") || line.equals("reload")) {
				for (JavaPlugin plugin : plugins.values()) {
					plugin.onDisable();
				}
				if (line.equals("reload")) {
					List<File> jars = new ArrayList<File>(plugins.keySet());
					plugins.clear();
					commands.clear();
					pluginManager = new PluginManager();
					for (File jar : jars) {
						load(jar);
					}
				}
			} else if (words[0].equals("join") && words.length == 2) {
				Player player = new Player(words[1]);
				players.put(words[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("op") && words.length == 2) {
				ops.add(words[1]);
			} else if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
				command(players.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else {
				command(new CommandSender(), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		JavaPlugin plugin = commands.get(label.toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command.");
		} else {
			plugin.onCommand(sender, new Command(), label, args);
		}
	}

	/** java -jar server.jar PLUGIN.jar…, then console lines on standard input until stop. */
	public static void main(String[] args) throws Exception {
		final Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"));
		for (String jar : args) {
			server.load(new File(jar));
		}
		ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
		thread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line = in.readLine();
		while (line != null && !line.equals("stop")) {
			final String typed = line;
			thread.submit(() -> server.console(typed)).get();
			line = in.readLine();
		}
		thread.submit(() -> server.console("stop")).get();
		thread.shutdown();
	}
}
