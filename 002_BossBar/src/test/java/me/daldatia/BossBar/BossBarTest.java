/*
 * Drives the BossBar plug-in through console lines, covering the bb alias and the sb, bc and bcast
 * shorthands. It also covers a timed broadcast command whose bar expires through scheduled ticks.
 * Output is read through ServerConsole's run, and timed behaviour is advanced with tick, so
 * nothing waits on real time.
 */
package me.daldatia.BossBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossBarTest extends ServerConsole {
	static final String WARNING = "§cBossBar Broadcast over 64 characters! Trimming to fit.";

	@Test
	public void enableShowsTheBarToPlayersOnline() throws Exception {
		assertTrue(enabled.contains("INFO: BossBar v2.0 by ExampleDev has been enabled!"));
		assertTrue(readConfig().contains("%player%"));
		run("join Alex");
		// A server reload disables and re-enables the plug-in, which shows the configured bar to
		// players already online.
		assertTrue(run("reload").contains("[Alex bar] §aWelcome to the server, Alex!"));
		writeConfig("broadcast: none");
		assertFalse(run("reload").contains("bar"));
	}

	@Test
	public void joinShowsTheConfiguredBar() {
		assertTrue(run("join Bob").contains("[Bob bar] §aWelcome to the server, Bob!"));
	}

	@Test
	public void bbAloneShowsVersionWebsiteAndHelpHint() {
		String info = run("bb");
		assertTrue(info.contains("§6§lBossBar §bv2.0§c by ExampleDev.\n§6§lWebsite: §cplugins.example/bossbar\n"));
		assertEquals(info, run("bb what"));
	}

	@Test
	public void helpListsOnlyPermittedCommands() {
		String help = run("join Alex", "Alex /bossbar h");
		assertTrue(help.contains("[Alex] §b - §c/bossbar help"));
		assertFalse(help.contains("reload") || help.contains("setbar") || help.contains("broadcast"));
		assertTrue(run("bossbar help").contains("§b - §c/bossbar broadcast <time in seconds> <broadcast>"));
	}

	@Test
	public void reloadResendsTheEditedBar() throws Exception {
		run("join Alex");
		writeConfig("broadcast: '&eNew for %player%'");
		assertTrue(run("bb reload").contains("[Alex bar] §eNew for Alex"));
		writeConfig("broadcast: none");
		assertFalse(run("bb reload").contains("bar"));
		assertEquals("[Alex] §cNo Permission!\n", run("Alex /bb reload"));
	}

	@Test
	public void sbSetsSavesAndRemovesTheBar() throws Exception {
		assertEquals("§cUsage: /bossbar setbar <broadcast>\n", run("bb sb"));
		run("join Alex");
		assertEquals("[Alex] §cNo Permissions!\n", run("Alex /bb sb Hi"));
		assertTrue(run("bb sb &cHi %player%").contains("[Alex bar] §cHi Alex"));
		assertEquals("broadcast: §cHi %player%\n", readConfig());
		assertTrue(run("bb sb none").contains("[Alex bar removed]"));
		assertFalse(run("join Bob").contains("bar"));
		// Six nine-digit groups with their spaces (60) plus "12345" make 65 characters, one over
		// the limit.
		assertTrue(run("bb sb 123456789 123456789 123456789 123456789 123456789 123456789 12345").contains(WARNING));
	}

	@Test
	public void broadcastShowsTheTextForItsSecondsThenTheConfiguredBar() throws Exception {
		String config = readConfig();
		String shown = run("join Alex", "bossbar bc 2 &e%player%, hello");
		assertTrue(shown.contains("§aMessage Sucsessfully Broadcast.\n[Alex bar] §eAlex, hello\n"));
		// A timed broadcast leaves config.yml unchanged.
		assertEquals(config, readConfig());
		// Two seconds are 40 ticks, so after 39 ticks nothing has been printed yet.
		tick(39);
		assertEquals("", run());
		tick(1);
		// On the 40th tick the timed bar is removed and the configured bar is shown again.
		assertEquals("[Alex bar removed]\n[Alex bar] §aWelcome to the server, Alex!\n", run());

		run("bb sb none", "bb bcast 1 Hi");
		tick(20);
		// With the configured bar set to none, expiry only removes the bar and shows nothing in
		// its place.
		assertEquals("[Alex bar removed]\n", run());
	}

	@Test
	public void broadcastRejectsMissingOrBadInput() {
		// A time without any text gives the usage line.
		assertEquals("§cUsage: /bossbar broadcast <time in seconds> <broadcast>\n", run("bb bc 5"));
		run("join Alex");
		// The time must parse as an integer, and the bad word is echoed in the message.
		assertEquals("§cfive is not an integer!\n", run("bb bc five Hi"));
		assertTrue(run("bb bc 1 123456789 123456789 123456789 123456789 123456789 123456789 12345").contains(WARNING));
		assertEquals("[Alex] §cNo Permissions!\n", run("Alex /bb bc 1 Hi"));
	}

	@Test
	public void stopLogsDisabled() {
		assertTrue(run("stop").contains("INFO: BossBar has been disabled!"));
	}
}
