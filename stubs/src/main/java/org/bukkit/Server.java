package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;

/** Stand-in for Bukkit's Server (see README). */
public interface Server {
	PluginManager getPluginManager();

	CommandSender getConsoleSender();
}
