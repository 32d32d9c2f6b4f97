/*
 * Base for the tests. Each test gets a fresh plugins folder, may write a config.yml into the
 * plug-in's data folder, starts a server on target/classes plus any extra jars, and reads back
 * what the server printed. The server is stopped after every test.
 */
package shk.book.main;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs the plug-in built in target/classes on the stand-in server, with a plugins folder of its own. */
public abstract class ServerTest {
	/**
	 * A new folder is made for each test and deleted after it, so data files never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	protected CraftServer server;

	/** Writes the bundled config.yml with these path, value pairs set, for the next start. */
	protected void config(Object... settings) throws Exception {
		// Starts from the bundled config.yml, so untouched keys keep their defaults; the settings
		// alternate path and value, for example "players.Steve", 1.
		FileConfiguration config = read(new File("target/classes/config.yml"));
		for (int i = 0; i < settings.length; i += 2) {
			config.set((String) settings[i], settings[i + 1]);
		}
		// The data folder does not exist before the first start, and save makes no folders.
		data("config.yml").getParentFile().mkdirs();
		config.save(data("config.yml"));
	}

	/** Starts the server with the plug-in and these other plug-in jars. */
	protected void start(File... others) throws Exception {
		// Each start makes a new server, which becomes the one Bukkit returns.
		server = new CraftServer(plugins.getRoot());
		List<File> sources = new ArrayList<>();
		sources.add(new File("target/classes"));
		for (File other : others) {
			sources.add(other);
		}
		server.load(sources.toArray(new File[0]));
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	protected File data(String name) {
		return new File(plugins.getRoot(), "UpdatesBook/" + name);
	}

	protected static FileConfiguration read(File file) throws Exception {
		FileConfiguration config = new YamlConfiguration();
		config.load(file);
		return config;
	}

	protected boolean printed(String line) {
		return server.console.contains(line);
	}

	/** The pages of the books this player's client opened since the last call. */
	protected List<BaseComponent> pages(String player) {
		List<BaseComponent> pages = new ArrayList<>();
		for (String line : server.console) {
			// The prefix is the player's name plus 9 characters: "[Steve] page: " is 5 + 9 = 14
			// long, so the rest of the line is the page's JSON.
			if (line.startsWith("[" + player + "] page: ")) {
				pages.add(ComponentSerializer.parse(line.substring(player.length() + 9))[0]);
			}
		}
		// Every console line is cleared, not only this player's pages, so later checks see only
		// new output.
		server.console.clear();
		return pages;
	}

	/** The pages' text, as the player reads it. */
	protected List<String> texts(String player) {
		List<String> texts = new ArrayList<>();
		for (BaseComponent page : pages(player)) {
			texts.add(TextComponent.toPlainText(page));
		}
		return texts;
	}
}
