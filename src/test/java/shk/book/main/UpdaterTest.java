/*
 * Checks the update check, which reads a version list from a file named by a system property and
 * prints a notice only for a newer release.
 */
package shk.book.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import shk.book.utils.updater;

public class UpdaterTest extends ServerTest {

	@Test
	public void onlyANewerReleaseIsAnnounced() throws Exception {
		// The tests' updatesbook.versions setting (pom.xml) points at this file.
		File versions = new File(new URL(System.getProperty("updatesbook.versions")).toURI());
		Files.write(versions.toPath(), "[{\"name\":\"9.9\"}]".getBytes(StandardCharsets.UTF_8));
		start();
		server.console.clear();
		// The console was cleared first, so the notice must come from work run on this tick, not
		// from enabling.
		server.tick(1);
		assertTrue(printed("§a[UpdatesBook] §fWe have found a new §a9.9§f update on Spigot. So... Don't you want to install it?"));
		for (String list : new String[] {"[{\"name\":\"1.0\"}]", "[{\"name\":\"0.1\"}]", "not a list"}) {
			Files.write(versions.toPath(), list.getBytes(StandardCharsets.UTF_8));
			server.console.clear();
			// Here the check is called directly, without ticks; the lists naming 1.0 or 0.1, and
			// text that is not a list, print nothing.
			updater.getLastUpdate();
			assertEquals(0, server.console.size());
		}
		versions.delete();
		updater.getLastUpdate();
		assertEquals(0, server.console.size());
	}
}
