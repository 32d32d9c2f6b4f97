/*
 * Checks which books the plug-in opens on joins and commands by reading the page JSON the test
 * server prints, one line per page. It covers which entries appear, the viewed count saved to
 * config.yml, the welcome book kept in the inventory, clickable parts, polls and votes, and
 * placeholder expansion when the PlaceholderAPI jar is loaded.
 */
package shk.book.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.junit.Test;

public class BookTest extends ServerTest {

	private void join(String player) {
		server.command("join " + player);
		// Ten ticks pass after each join, so any work the join put on the scheduler has run before
		// the pages are read.
		server.tick(10);
	}

	@Test
	public void theFirstJoinOpensAndGivesTheWelcomeBook() throws Exception {
		config("welcome", Arrays.asList("Welcome\nto us", "Rules"), "updates", Arrays.asList("U1", "U2", "U3"));
		start();
		join("Steve");
		assertEquals(Arrays.asList("Welcome\nto us", "Rules"), texts("Steve"));
		// Slot 0 keeps the welcome book only after a join; /welcome opens the book but leaves slot
		// 0 empty.
		assertNotNull(server.player("Steve").getInventory().getItem(0));
		assertEquals(3, read(data("config.yml")).getInt("players.Steve"));
		server.command("Alex /welcome");
		assertEquals(Arrays.asList("Welcome\nto us", "Rules"), texts("Alex"));
		assertNull(server.player("Alex").getInventory().getItem(0));
	}

	@Test
	public void laterJoinsShowTheUpdatesNotSeenYet() throws Exception {
		config("updates", Arrays.asList("U1", "U2"), "players.Steve", 1);
		start();
		join("Steve");
		// A count of 1 skips U1, and the join then saves 2, the size of the list.
		assertEquals(Arrays.asList("U2"), texts("Steve"));
		assertEquals(2, read(data("config.yml")).getInt("players.Steve"));
		Updatesbook.config.set("SaveViewedPages", false);
		join("Steve");
		assertEquals(Collections.emptyList(), texts("Steve"));
		join("Steve");
		assertEquals(Arrays.asList("U1", "U2"), texts("Steve"));
	}

	@Test
	public void updatesShowEveryPageWithItsClicksAndPolls() throws Exception {
		config("updates", Arrays.asList("Hi %player_name%\n[text=Spawn<=>cmd=/spawn<=>hover=Go<=>link=https://example.org]", "[pool=favourite]"));
		start();
		server.command("Steve /updates");
		// A page of several lines is one component with a child per line, so child 1 is the second
		// line.
		BaseComponent spawn = pages("Steve").get(0).getExtra().get(1);
		assertEquals("Spawn", spawn.toPlainText());
		assertEquals(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/spawn"), spawn.getClickEvent());
		assertEquals("Go", TextComponent.toPlainText(spawn.getHoverEvent().getValue()));
		// The pages() call cleared the console, so the book is opened again to read its second
		// page.
		server.command("Steve /updates");
		BaseComponent poll = pages("Steve").get(1);
		// The poll's text brings its own line breaks; Book adds none to poll entries.
		assertEquals("Which update do you like most?\n\n> The new spawn\n> The minigames\n", poll.toPlainText());
		assertEquals(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/poolanswer favourite 2"), poll.getExtra().get(2).getClickEvent());
		server.command("Steve /poolanswer favourite 2");
		server.command("Steve /updates");
		// Without PlaceholderAPI loaded, %player_name% stays as written; after the vote, the poll
		// shows the thanks line.
		assertEquals(Arrays.asList("Hi %player_name%\nSpawn", "Which update do you like most?\n\nThanks for your vote!"), texts("Steve"));
	}

	@Test
	public void placeholderApiExpandsPlaceholders() throws Exception {
		config("updates", Arrays.asList("Hi %player_name%"));
		start(new File("stubs/target/stubs-1.0-PlaceholderAPI.jar"));
		server.command("Steve /updates");
		assertEquals(Arrays.asList("Hi Steve"), texts("Steve"));
	}
}
