package me.daldatia.BossBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class BossBarTest extends ServerConsole {
	/**
	 * After translation for Bob this is "§cBob " (6 characters) plus five digit groups with their
	 * spaces (50), giving 56. The 64-character cut then keeps only "12345678" of the last group.
	 */
	static final String LONG = "&c%player% 123456789 123456789 123456789 123456789 123456789 123456789";

	@Test
	public void enableLogsAndSavesTheDefaultConfig() throws Exception {
		assertTrue(enabled.contains("INFO: BossBar v1.0 by ExampleAuthor has been enabled!"));
		// The data-folder config must equal the default config.yml that the build put in
		// target/classes, byte for byte.
		assertEquals(new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), "UTF-8"), readConfig());
	}

	@Test
	public void joinShowsTheConfiguredBar() throws Exception {
		assertTrue(run("join Alex").contains("[Alex bar] §aWelcome to the server, Alex!"));

		writeConfig("broadcast: '" + LONG + "'");
		String joined = run("reload", "join Bob");
		// The trailing newline proves the bar text ends exactly at the cut and nothing past
		// character 64 was printed.
		assertTrue(joined.contains("[Bob bar] §cBob 123456789 123456789 123456789 123456789 123456789 12345678\n"));
		// The trimming warning goes through the logger, so it carries the SimpleFormatter level
		// prefix rather than a colour code.
		assertTrue(joined.contains("WARNING: BossBar Broadcast over 64 characters! Trimming to fit."));

		writeConfig("broadcast: none");
		run("reload");
		// With broadcast set to none, a join prints no bar line at all.
		assertFalse(run("join Carl").contains("bar"));
	}

	@Test
	public void bossbarAloneShowsVersionWebsiteAndHelpHint() {
		String info = run("bossbar");
		assertEquals("§6§lBossBar §bv1.0§c by ExampleAuthor.\n"
				+ "§6§lWebsite: §cdev.bukkit.org/bukkit-plugin/bossbar\n§3§o/bossbar help\n", info);
		// An unknown subcommand gives the same info text as no subcommand.
		assertEquals(info, run("bossbar what"));
	}

	@Test
	public void helpListsOnlyPermittedCommands() {
		String help = run("join Alex", "Alex /bossbar help");
		assertTrue(help.contains("[Alex] §b - §c/bossbar help"));
		assertFalse(help.contains("reload"));
		assertFalse(help.contains("setbar"));

		help = run("op Alex", "Alex /bossbar h");
		assertTrue(help.contains("[Alex] §b - §c/bossbar reload§3 = Reload BossBar Config"));
		assertTrue(help.contains("[Alex] §b - §c/bossbar setbar <broadcast>§3 = Set the BossBar Broadcast"));
	}

	@Test
	public void reloadReadsTheEditedConfigAndResendsTheBar() throws Exception {
		run("join Alex");
		writeConfig("broadcast: '&eNew for %player%'");
		String reloaded = run("bossbar reload");
		assertTrue(reloaded.contains("§aReloaded Config!"));
		assertTrue(reloaded.contains("[Alex bar] §eNew for Alex"));

		// The reload refusal text is pinned exactly and differs from the setbar one checked later.
		assertEquals("[Alex] §cNo Permission!\n", run("Alex /bossbar reload"));
		writeConfig("broadcast: none");
		assertEquals("§aReloaded Config!\n", run("bossbar reload"));

		writeConfig("other: x");
		// A config without a broadcast key makes the reload report an error.
		assertTrue(run("bossbar reload").contains("An error has occoured while attempting to reload the Conifg!"));
	}

	@Test
	public void setbarShowsSavesAndRemovesTheBar() throws Exception {
		assertEquals("§cUsage: /bossbar setbar <broadcast>\n", run("bossbar setbar"));

		String set = run("join Alex", "join Bob", "bossbar setbar &cHi %player%!");
		assertTrue(set.contains("[Alex bar] §cHi Alex!"));
		assertTrue(set.contains("[Bob bar] §cHi Bob!"));
		assertTrue(set.contains("§aSet BossBar Message."));
		// The saved text keeps the translated §c but the raw %player%, so each player who joins
		// later gets their own name.
		assertEquals("broadcast: §cHi %player%!\n", readConfig());
		assertTrue(run("join Carl").contains("[Carl bar] §cHi Carl!"));

		// Only the exact word none removes the bar; "none more" is shown as text.
		assertTrue(run("bossbar setbar none more").contains("[Alex bar] none more"));

		// Upper-case NONE removes the bar too, so the check ignores case.
		String removed = run("bossbar setbar NONE");
		assertTrue(removed.contains("[Alex bar removed]"));
		assertTrue(removed.contains("[Carl bar removed]"));
		assertTrue(removed.contains("§aRemoved BossBar Message."));
		assertFalse(run("join Dan").contains("bar"));
	}

	@Test
	public void setbarWarnsOverSixtyFourAndNeedsPermission() {
		run("join Alex");
		assertEquals("[Alex] §cNo Permissions!\n", run("Alex /bossbar setbar Hi"));
		assertTrue(run("bossbar setbar " + LONG).contains("§cBossBar Broadcast over 64 characters! Trimming to fit."));
	}

	@Test
	public void stopLogsDisabled() {
		assertTrue(run("stop").contains("INFO: BossBar has been disabled!"));
	}
}
