/*
 * Main plugin class that loads config.yml and pools.yml into static fields shared with the command
 * executor, and registers that executor for four commands. It also registers itself as the join
 * listener. The server's internals package suffix selects which per-version class builds and opens
 * each book. On join, a player not yet recorded under players gets the welcome book and is then
 * recorded. A recorded player gets the mode 0 book instead. An update check runs on a repeating
 * timer, and an SQL connection is made when configured.
 */
package shk.book.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import shk.book.utils.sql;
import shk.book.utils.updater;
import shk.book.versions.V10;
import shk.book.versions.V11;
import shk.book.versions.V12;
import shk.book.versions.V13;
import shk.book.versions.V13R2;
import shk.book.versions.V8;
import shk.book.versions.V9R1;
import shk.book.versions.V9R2;

public class Updatesbook extends JavaPlugin implements Listener {
	/**
	 * Package suffix such as v1_12_R1, set in onEnable and read by openBook to choose the
	 * per-version class.
	 */
	String ver;
	public static String version;
	public static boolean papi = false;
	public static File poolsfile;
	public static FileConfiguration pools;
	public static File configfile;
	public static FileConfiguration config;
	/**
	 * Connection settings, filled from the sql section of config.yml during onEnable.
	 */
	public static String user = "";
	public static String password = "";
	public static String table = "";
	public static String database = "";
	public static String host = "";
	@Override
	public void onEnable() {
		version = this.getDescription().getVersion();
		BukkitRunnable updateCheck = new BukkitRunnable() {

			@Override
			public void run() {
				version = getDescription().getVersion();
				updater.getLastUpdate();
			}};
			
			// Delay 0 runs the check at once, then every 864000 ticks, which is 12 hours at 20
			// ticks per second; version is refreshed before each check.
			updateCheck.runTaskTimer(this, 0l, 864000l);
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			papi = true;
		}else {
		Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §cPlaceholderAPI not found. Placeholders won't work.");
		}
		String packageName = getServer().getClass().getPackage().getName();
        // Example: a package named org.bukkit.craftbukkit.v1_12_R1 gives ver v1_12_R1.
        ver = packageName.substring(packageName.lastIndexOf('.') + 1);
		Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §fHi! We are loading data to work properly. It is not long.");
		configfile = new File(getDataFolder() + File.separator + "config.yml");
		config = new YamlConfiguration();
		poolsfile = new File(getDataFolder() + File.separator + "pools.yml");
		pools = new YamlConfiguration();
		// saveResource copies the bundled default only when no file exists, so edits to an
		// existing file are kept.
		if(!configfile.exists()) {
			saveResource("config.yml", false);
		}
		try {
			config.load(configfile);
		}catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
		}
		if(!poolsfile.exists()) {
			saveResource("pools.yml", false);
		}
		try {
			pools.load(poolsfile);
		}catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
		}
	    // Registered after both files are loaded, because the executor reads config and pools
	    // through the static fields.
	    getCommand("updates").setExecutor(new Cmds(this));
	    getCommand("welcome").setExecutor(new Cmds(this));
	    getCommand("unb").setExecutor(new Cmds(this));
	    getCommand("poolanswer").setExecutor(new Cmds(this));
		host = config.getString("sql.host");   
		user = config.getString("sql.user");    
		password = config.getString("sql.pass");
		database = config.getString("sql.db");
		table = config.getString("sql.table");
		Bukkit.getPluginManager().registerEvents(this, this);
		// A connection is attempted only when sql.pass differs from the literal pass.
		if(!"pass".equals(config.getString("sql.pass"))) {
			sql.connect();
		}
		// This switch only checks for support; each listed version continues, v1_13_R2 with a
		// warning, and any other version disables the plugin.
		switch (ver) {
		case "v1_8_R3":
			break;
		case "v1_9_R1":
			break;
		case "v1_9_R2":
			break;
		case "v1_10_R1":
			break;
		case "v1_11_R1":
			break;
		case "v1_12_R1":
			break;
		case "v1_13_R1":
			break;
		case "v1_13_R2":
			Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §fServer version is 1.13.1 and it can throw errors!");
			break;
		default:
			Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §fThis version doesn't have support. Please use 1.8R3 - 1.13. The plugin disabled.");
			Bukkit.getPluginManager().disablePlugin(this);
			break;
		}	
		Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §fIf you have any problems please contact me on Spigot: @bookdev");
		Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook]§f Everything should be fine. Have a great day!");
	}
	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §fBye :O");
	}

	// saveConfig() writes getConfig() to config.yml: the settings and players data held in config.
	@Override
	public FileConfiguration getConfig() {
		return config;
	}
	
	/**
	 * mode selects the book: 0 calls openBook, 1 calls showAll and 2 calls welcome on the class
	 * matching ver. inv is passed only to welcome, and any other mode or unlisted ver does
	 * nothing.
	 */
	public void openBook(Player player, byte mode, Boolean inv) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, IOException {
		if(mode == 0) {
			switch (ver) {
			case "v1_8_R3":
				V8.openBook(player, this);
				break;
			case "v1_9_R1":
				V9R1.openBook(player, this);
				break;
			case "v1_9_R2":
				V9R2.openBook(player, this);
				break;
			case "v1_10_R1":
				V10.openBook(player, this);
				break;
			case "v1_11_R1":
				V11.openBook(player, this);
				break;
			case "v1_12_R1":
				V12.openBook(player, this);
				break;
			case "v1_13_R1":
				V13.openBook(player, this);
				break;
			case "v1_13_R2":
				V13R2.openBook(player, this);
				break;
			default:
				break;
			}
		}
		if(mode == 1) {
			switch (ver) {
			case "v1_8_R3":
				V8.showAll(player, this);
				break;
			case "v1_9_R1":
				V9R1.showAll(player, this);
				break;
			case "v1_9_R2":
				V9R2.showAll(player, this);
				break;
			case "v1_10_R1":
				V10.showAll(player, this);
				break;
			case "v1_11_R1":
				V11.showAll(player, this);
				break;
			case "v1_12_R1":
				V12.showAll(player, this);
				break;
			case "v1_13_R1":
				V13.showAll(player, this);
				break;
			case "v1_13_R2":
				V13R2.showAll(player, this);
				break;
			default:
				break;
			}
		}
		if(mode == 2) {
			switch (ver) {
			case "v1_8_R3":
				V8.welcome(player, this, inv);
				break;
			case "v1_9_R1":
				V9R1.welcome(player, this, inv);
				break;
			case "v1_9_R2":
				V9R2.welcome(player, this, inv);
				break;
			case "v1_10_R1":
				V10.welcome(player, this, inv);
				break;
			case "v1_11_R1":
				V11.welcome(player, this, inv);
				break;
			case "v1_12_R1":
				V12.welcome(player, this, inv);
				break;
			case "v1_13_R1":
				V13.welcome(player, this, inv);
				break;
			case "v1_13_R2":
				V13R2.welcome(player, this, inv);
				break;
			default:
				break;
			}
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
			reloadConfig();
			// A missing players.<name> key marks a first join, which gets the welcome book.
			if(!config.contains("players."+e.getPlayer().getName())) {
				new BukkitRunnable() {
				    @Override
				    public void run() {
						try {
							openBook(e.getPlayer(), (byte) 2, true);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Recording the current number of updates marks the player as seen.
						// Example: with three entries under updates, players.<name> becomes 3, and
						// later joins take the mode 0 path.
						config.set("players."+e.getPlayer().getName(), config.getStringList("updates").size());
						saveConfig();
				    }
				}.runTaskLater(this, 10);
				return;
			}
			// Returning players get the mode 0 book on the same half-second delay, and nothing is
			// saved.
			new BukkitRunnable() {

		        @Override
		        public void run() {
					try {
						openBook(e.getPlayer(), (byte) 0, false);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }

		    }.runTaskLater(this, 10);

	}

}
