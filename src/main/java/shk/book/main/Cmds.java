/*
 * Handles the plugin's four commands and delegates book display to the plugin's openBook. The
 * console-only unb command can clear the player records in the shared static config and save it
 * through the plugin. welcome and updates open books in modes 2 and 1. poolanswer validates a poll
 * vote, increments its count and records the voter in the static pools configuration, then writes
 * it to the pools file. All other commands require a player sender.
 */
package shk.book.main;

import java.io.IOException;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Each registered command gets its own instance, and every instance holds the same plugin for
 * openBook and saveConfig.
 */
public class Cmds implements CommandExecutor{
	private Updatesbook plugin;
	public Cmds(Updatesbook plugin){
		this.plugin = plugin;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// unb is checked before the player-only guard so the console can reach it; a player gets a
		// refusal only when op, otherwise nothing, and either way handling stops here.
		if(cmd.getName().equalsIgnoreCase("unb")) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				if(p.isOp()) {
					p.sendMessage("§a[UpdatesBook] §cThis command can be used only by console.");
				}
			  return true;
			}
			if(args.length == 0) {
				Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §cAs console you can use only one command: §a/unb resetdata§c.");
				return true;
			}
			// Any first argument other than resetdata falls through and the command is still
			// reported as handled.
			switch(args[0]) {
			case "resetdata":
				List<String> players = Updatesbook.config.getStringList("players");
				for(int i = 0; i < players.size(); i++) {
					players.remove("players."+i);
				}
				Updatesbook.config.set("players", players);
				Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §aPlayers data was removed.");
				plugin.saveConfig();
			    break;
			}
		    return true;
		}
	  	if(!(sender instanceof Player)){
	  		Bukkit.getConsoleSender().sendMessage("§a[UpdatesBook] §cThis command can be used only by players.");
	  		return true;
	  	}
		Player sp = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("welcome")) {
			try {
				// Mode 2 opens the welcome book; inv is false here, while the join handler passes
				// true.
				plugin.openBook(sp, (byte) 2, false);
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
			return true;
		}if(cmd.getName().equals("poolanswer")) {
			if(args.length < 2) {
				return true;
			}
			char separator = Updatesbook.pools.options().pathSeparator();
			// Rejecting the path separator stops an argument from addressing a nested key, and
			// excluding players keeps votes out of the section that records who voted.
			if(args[0].isEmpty() || args[1].isEmpty() || args[0].indexOf(separator) >= 0 || args[1].indexOf(separator) >= 0 || args[0].equals("players")) {
				return true;
			}
			// Only a poll of pools.yml and an answer number its book offers, 1 to the answer count, are counted.
			if(!args[1].matches("[1-9][0-9]{0,8}") || Integer.parseInt(args[1]) > Updatesbook.pools.getStringList(args[0]+".answers").size()) {
				return true;
			}
			// A player votes once per poll: the poll name must not already be in the list under
			// players.<name>.
			if(Updatesbook.pools.getStringList("players."+sp.getName()).contains(args[0])) {
				sp.sendMessage(ChatColor.translateAlternateColorCodes('&', Updatesbook.config.getString("PoolAulreadyUsed")));
				return true;
			}
			// Example: /poolanswer food 2 with no earlier votes raises food.votes.2 from 0 to 1,
			// and then food is appended to the voter's list.
			Updatesbook.pools.set(args[0]+".votes."+args[1], (Updatesbook.pools.getInt(args[0]+".votes."+args[1]) + 1));
			sp.sendMessage(ChatColor.translateAlternateColorCodes('&', Updatesbook.config.getString("ThanksForPool")));
			List<String> votedPolls = Updatesbook.pools.getStringList("players."+sp.getName());
			votedPolls.add(args[0]);
			Updatesbook.pools.set("players."+sp.getName(), votedPolls);
			try {
				// Written after every vote; on IOException the stack trace is printed and the new
				// count stays only in memory.
				Updatesbook.pools.save(Updatesbook.poolsfile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("updates")) {
			try {
				// Mode 1 opens the book that shows all updates.
				plugin.openBook(sp, (byte) 1, false);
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
			return true;
		}
		return true;	
	}
}
