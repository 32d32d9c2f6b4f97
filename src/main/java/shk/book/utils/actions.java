/*
 * Turns lines of book text into chat components for one player. parse walks the lines in order and
 * expands placeholders first. It then handles each line in one of three ways: a database lookup, a
 * clickable component from buildComponent, or plain colored text. A line with a pool tag hands the
 * whole page to pool, which reads the question and answers from the shared pools configuration and
 * checks the player's answered list.
 */
package shk.book.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import shk.book.main.Updatesbook;

public class actions {

	public static BaseComponent[] parse(List<String> readLines, Player player, Plugin plugin) throws IOException {

		List<BaseComponent> components = new ArrayList<BaseComponent>();
		for (String line : readLines) {
			// Returns at the first pool line, so that page holds only the poll and any components
			// from earlier lines are dropped.
			if (line.contains("[pool=")) {
				return pool(line, plugin, player);
			}
			if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
				line = PapiUtil.format(player, line);
			 }
			// The line must be the tag alone: "[sql=3]" loses its prefix and bracket, leaves "3"
			// and fetches the row with pos 3. Any other text on the line makes parseInt throw
			// NumberFormatException out of parse.
			if (line.contains("[sql=")) {
				line = line.replace("[sql=", "");
				line = ChatColor.translateAlternateColorCodes('&', sql.getUpdate(Integer.parseInt(line.replace("]", ""))));
				components.add(new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', line))));
			} else if (line.contains("[") && line.contains("<=>")) {
				components.add(buildComponent(line));
			} else {
				components.add(new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', line))));
			}
		}

		return components.toArray(new BaseComponent[components.size()]);
	}

	/**
	 * Splits a bracket tag on "<=>" into key=value parts, e.g.
	 * "[text=Hi<=>cmd=/spawn<=>hover=&aGo]" gives text Hi, command /spawn and a colored hover Go.
	 * Every bracket is stripped first, so brackets inside the text vanish as well.
	 */
	private static TextComponent buildComponent(String line) {
		line = line.replace("[", "").replace("]", "");
		String[] parts = line.split("<=>");

		String text = "", link = "", cmd = "", hover = "";

		for (String part : parts) {
			if (part.contains("text="))
				text = part.replace("text=", "");

			if (part.contains("cmd="))
				cmd = ChatColor.translateAlternateColorCodes('&', part.replace("cmd=", ""));

			if (part.contains("hover="))
				hover = ChatColor.translateAlternateColorCodes('&', part.replace("hover=", ""));

			if (part.contains("link="))
				link = ChatColor.translateAlternateColorCodes('&', part.replace("link=", ""));
		}

		TextComponent result = new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', text)));

		if (!link.isEmpty())
			result.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, link));

		// Set after the link, so when both are given the command replaces the URL as the click
		// action.
		if (!cmd.isEmpty())
			result.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, cmd));

		if (!hover.isEmpty())
			result.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));

		return result;

	}

	private static BaseComponent[] pool(String line, Plugin plugin, Player player) throws IOException {
		List<BaseComponent> components = new ArrayList<BaseComponent>();
		line = line.replace("[", "").replace("]", "");
		String prefix = Updatesbook.config.getString("AnswerPrefix");
		String hover = Updatesbook.config.getString("PoolHover");
		// Answer numbers start at 1 and follow the order of the answers list; the number is what
		// the click command sends back.
		int i = 1;
		String poll = line.replace("pool=", "");
		// A player whose answered list already names this poll sees the question and the thanks
		// message instead of answer buttons.
		if (!Updatesbook.pools.getStringList("players." + player.getName()).contains(poll)) {
			TextComponent question = new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&',  Updatesbook.pools.getString(poll+".question") + "\n\n")));
			components.add(question);
			for (String answ : Updatesbook.pools.getStringList(poll+".answers")) {
				TextComponent answer = new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&',prefix+answ + "\n")));
				// The hover swaps & for § directly rather than translating color codes.
				answer.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover.replace("&", "§")).create()));
				// For poll food, clicking the second answer runs "/poolanswer food 2".
				answer.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/poolanswer "+poll + " " + i));
				components.add(answer);
				i++;
			}
		} else {
			TextComponent question = new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&',  Updatesbook.pools.getString(poll+".question") + "\n\n")));
			components.add(question);
			TextComponent thx = new TextComponent(TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&',Updatesbook.config.getString("ThanksForPool"))));
			components.add(thx);
		}

	


		return components.toArray(new BaseComponent[components.size()]);
	}
}
