/*
 * Checks whether a newer release exists and prints a notice to the console when it does. It
 * fetches a JSON array of versions from VERSION_URL and reads the name of the first element as a
 * number. It then compares that number with the plugin's own version. Any failure, network or
 * parse, is swallowed silently.
 */
package shk.book.utils;

import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.bukkit.Bukkit;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import shk.book.main.Updatesbook;

public class updater {
	// The -Dupdatesbook.versions=URL setting reads the list elsewhere, a file: URL included.
	static final String VERSION_URL = System.getProperty("updatesbook.versions", "https://api.spiget.org/v2/resources/59624/versions?sort=-name");

	public static void getLastUpdate() {
		try {
			  JSONArray versionsArray = (JSONArray) JSONValue.parseWithException(IOUtils.toString(new URL(VERSION_URL)));
			  // Versions compare as doubles, so 1.10 parses as 1.1 and counts as older than 1.9; a
			  // name such as 1.2.3 throws and ends the check without output.
			  double lastVersion = Double.parseDouble(((JSONObject)versionsArray.get(0)).get("name").toString());
			 
			  double currentVersion = Double.parseDouble(Updatesbook.version);
			  if (lastVersion > currentVersion) {	
				  Bukkit.getConsoleSender().sendMessage("");	
				  Bukkit.getConsoleSender().sendMessage("");	
					Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §fWe have found a new §a"+lastVersion+"§f update on Spigot. So... Don't you want to install it?");
				  Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §fThere can be some fixes or maybe something new... I would not ignore it..");
				  Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §fP.S. over here https://www.spigotmc.org/resources/unb-updates-notification-book-1-8-1-13-placeholderapi-support.59624/");	
				  Bukkit.getConsoleSender().sendMessage("");	
				  Bukkit.getConsoleSender().sendMessage("");	
			    }
		} catch (Exception ex) {
		}

		
	}
}
