package me.clip.placeholderapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the PlaceholderAPI plug-in (see README): it expands %player_name% alone. */
public class PlaceholderAPI extends JavaPlugin {
	/**
	 * Other placeholders stay as typed; the real plug-in expands every registered one.
	 */
	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName());
	}
}
