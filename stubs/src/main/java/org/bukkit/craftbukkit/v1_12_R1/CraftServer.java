package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Stand-in for the Minecraft server, CraftBukkit 1.12 (see README): no world and no network. It loads
 * plug-ins, runs their ticks, events and commands, and prints what players and the console are sent.
 * java -jar runs it on the jars in ./plugins and reads console lines; tests drive it in-process.
 */
public class CraftServer implements Server, PluginManager {
	/** Every line printed on the console. */
	public final List<String> console = new ArrayList<>();
	private final CommandSender consoleSender = this::print;
	private final File pluginsFolder;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
	private final Map<String, CraftPlayer> players = new HashMap<>();

	public CraftServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		File folder = new File("plugins");
		folder.mkdirs();
		CraftServer server = new CraftServer(folder);
		server.load(folder.listFiles((dir, name) -> name.endsWith(".jar")));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (;;) {
			try {
				while (in.ready()) {
					String line = in.readLine();
					if (line.equals("stop")) {
						server.stop();
						System.exit(0);
					}
					server.command(line);
				}
				server.tick(1);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			Thread.sleep(50);
		}
	}

	/** Loads the plug-ins in these jars or class folders, then enables each after its softdepend ones. */
	public void load(File... sources) throws IOException, ReflectiveOperationException {
		for (File source : sources) {
			URL[] url = {source.toURI().toURL()};
			ClassLoader resources = new URLClassLoader(url, null);
			PluginDescriptionFile description = new PluginDescriptionFile(resources.getResourceAsStream("plugin.yml"));
			JavaPlugin plugin = (JavaPlugin) new URLClassLoader(url, getClass().getClassLoader()).loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(this, description, new File(pluginsFolder, description.getName()), resources);
			plugins.put(description.getName(), plugin);
		}
		Map<String, JavaPlugin> pending = new LinkedHashMap<>(plugins);
		while (!pending.isEmpty()) {
			enable(pending, pending.keySet().iterator().next());
		}
	}

	private void enable(Map<String, JavaPlugin> pending, String name) {
		JavaPlugin plugin = pending.remove(name);
		if (plugin == null) {
			return;
		}
		for (String depend : plugin.getDescription().getSoftDepend()) {
			enable(pending, depend);
		}
		try {
			plugin.setEnabled(true);
		} catch (RuntimeException | LinkageError e) {
			e.printStackTrace();
			disablePlugin(plugin);
		}
	}

	public void stop() {
		plugins.values().forEach(this::disablePlugin);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			BukkitRunnable.tick();
		}
	}

	/** Runs a console line: join NAME, op NAME, NAME /command args, or else a console command. */
	public void command(String line) {
		String[] words = line.split(" ", 2);
		if (words.length < 2) {
			dispatch(consoleSender, line);
		} else if (words[0].equals("join")) {
			callEvent(new PlayerJoinEvent(player(words[1])));
		} else if (words[0].equals("op")) {
			player(words[1]).setOp(true);
		} else if (words[1].startsWith("/")) {
			dispatch(player(words[0]), words[1].substring(1));
		} else {
			dispatch(consoleSender, line);
		}
	}

	public CraftPlayer player(String name) {
		return players.computeIfAbsent(name, CraftPlayer::new);
	}

	/** Runs a command line, typed without its slash; its arguments are split at each space. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		for (JavaPlugin plugin : plugins.values()) {
			Command command = plugin.getCommand(words[0]);
			// A disabled plug-in's command is skipped and the search goes on, whereas in Bukkit
			// the command is still found and reports that its plug-in is disabled.
			if (command != null && plugin.isEnabled()) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		// This is printed to the console whatever the sender, whereas Bukkit answers the sender
		// with its own unknown-command text.
		print("Unknown command: " + words[0]);
	}

	/** Calls every @EventHandler method of an enabled plug-in's listeners that takes this event. */
	public void callEvent(Object event) {
		listeners.forEach((listener, plugin) -> {
			// Only public methods are found, and handlers run in registration order, whereas
			// Bukkit also takes declared methods and orders handlers by priority.
			for (Method method : listener.getClass().getMethods()) {
				if (plugin.isEnabled() && method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void print(String line) {
		console.add(line);
		System.out.println(line);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public CommandSender getConsoleSender() {
		return consoleSender;
	}

	@Override
	public boolean isPluginEnabled(String name) {
		return plugins.containsKey(name) && plugins.get(name).isEnabled();
	}

	/**
	 * Only clears the enabled flag, whereas Bukkit also unregisters the plug-in's listeners and
	 * cancels its tasks; here, callEvent and dispatch check the flag instead.
	 */
	@Override
	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}
}
