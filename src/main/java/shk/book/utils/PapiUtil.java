/*
 * Passes text through PlaceholderAPI for a player when the plugin-wide papi flag is set, and
 * otherwise returns it unchanged.
 */
package shk.book.utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

import shk.book.main.Updatesbook;

public class PapiUtil {
	public static String format(Player player, String text) {
		if (!Updatesbook.papi)
		return text;
		
		return PlaceholderAPI.setPlaceholders(player, text);
	}
}
