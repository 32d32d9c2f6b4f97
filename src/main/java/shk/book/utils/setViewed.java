/*
 * Stores a player's viewed-page number in the shared config and saves it when SaveViewedPages is
 * on; otherwise it sets the entry to 0 in memory without saving.
 */
package shk.book.utils;

import org.bukkit.plugin.Plugin;

import shk.book.main.Updatesbook;

public class setViewed {
	public static void set(String player, int viewed, Plugin plugin) {
		if (Updatesbook.config.getBoolean("SaveViewedPages")) {
		Updatesbook.config.set("players." + player, viewed);
		plugin.saveConfig();	
		} else {	
		Updatesbook.config.set("players." + player, 0);
		
	}
	
	}

}
