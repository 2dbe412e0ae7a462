package me.daldatia.BossBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the part's plug-in from target/classes in the stand-in server, as its console does. */
public abstract class ServerConsole {
	/**
	 * Static and shared by every test; the plug-in's INFO and WARNING lines reach the buffer
	 * through it.
	 */
	static final Logger logger = Logger.getLogger("Minecraft");
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	StreamHandler log = new StreamHandler(out, new SimpleFormatter());
	Server server;
	String enabled;

	@Before
	public void start() throws Exception {
		logger.addHandler(log);
		server = new Server(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		server.load(new File("target/classes"));
		enabled = run();
	}

	@After
	public void removeLog() {
		// Without removal, handlers from earlier tests would stay on the static logger and keep
		// writing into stale buffers.
		logger.removeHandler(log);
	}

	/** Runs the console lines and returns what was printed and logged since the last call. */
	String run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
		// StreamHandler buffers records, so without a flush, log lines would be missing from the
		// returned text.
		log.flush();
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	/**
	 * Each tick is one twentieth of a second for scheduled tasks, so 20 ticks stand for one
	 * second.
	 */
	void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
	}

	File config() {
		return new File(folder.getRoot(), "plugins/BossBar/config.yml");
	}

	String readConfig() throws Exception {
		return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
	}

	void writeConfig(String yaml) throws Exception {
		Files.write(config().toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}
}
