/*
 * Checks the plug-in's life cycle on the test server. Enabling writes config.yml and pools.yml,
 * and an unknown server package disables the plug-in. /poolanswer counts one valid vote per player
 * and poll. /unb answers only the console, and its resetdata clears the viewed counts both in
 * memory and on disk.
 */
package shk.book.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.Test;

public class PluginTest extends ServerTest {

	@Test
	public void enablingCopiesTheSettings() throws Exception {
		start();
		assertTrue(server.isPluginEnabled("UpdatesBook"));
		assertTrue(data("config.yml").isFile() && data("pools.yml").isFile());
		assertTrue(printed("§a[UpdatesBook]§f Everything should be fine. Have a great day!"));
	}

	@Test
	public void anotherServerVersionDisablesIt() throws Exception {
		// The server's class is in this test's package, shk.book.main: no supported version.
		server = new CraftServer(plugins.getRoot()) {
		};
		// The plug-in is loaded without start(), which would replace this server.
		server.load(new File("target/classes"));
		assertFalse(server.isPluginEnabled("UpdatesBook"));
		assertTrue(printed("§a[UpdatesBook] §fThis version doesn't have support. Please use 1.8R3 - 1.13. The plugin disabled."));
	}

	@Test
	public void aPlayerVotesOncePerPoll() throws Exception {
		start();
		server.command("Steve /poolanswer favourite 1");
		server.command("Steve /poolanswer favourite 2");
		assertTrue(printed("[Steve] §aThanks for your vote!"));
		assertTrue(printed("[Steve] §cYou have already voted in this poll."));
		// Only the first answer is stored.
		assertEquals(1, read(data("pools.yml")).getInt("favourite.votes.1"));
		assertFalse(read(data("pools.yml")).contains("favourite.votes.2"));
	}

	@Test
	public void malformedVotesCountNothing() throws Exception {
		start();
		// After dispatch splits the line at each space, these are: an empty poll name, an empty
		// extra argument, a dotted path, a non-integer answer, the players key, an unknown poll,
		// and an answer past the poll's two options.
		for (String vote : new String[] {" 1", "favourite  1", "favourite.votes 1", "favourite 1.2", "players 1", "nopoll 1", "favourite 3"}) {
			server.command("Steve /poolanswer " + vote);
		}
		assertTrue(server.console.stream().noneMatch(line -> line.startsWith("[Steve]")));
		assertFalse(Updatesbook.pools.contains("players.Steve"));
	}

	@Test
	public void unbIsForTheConsole() throws Exception {
		config("players.Steve", 2);
		start();
		server.command("Steve /unb");
		// Alex is made an operator to show that even an operator is refused, while Steve, who is
		// not one, gets no reply at all.
		server.command("op Alex");
		server.command("Alex /unb");
		assertTrue(server.console.stream().noneMatch(line -> line.startsWith("[Steve]")));
		assertTrue(printed("[Alex] §a[UpdatesBook] §cThis command can be used only by console."));
		server.command("unb");
		assertTrue(printed("§a[UpdatesBook] §cAs console you can use only one command: §a/unb resetdata§c."));
		server.command("unb resetdata");
		assertFalse(Updatesbook.config.contains("players.Steve"));
		assertFalse(read(data("config.yml")).contains("players.Steve"));
	}
}
