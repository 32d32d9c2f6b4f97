package org.bukkit;

/** Stand-in for Bukkit's ChatColor (see README): the one colour the plug-in uses. */
public enum ChatColor {
	RED;

	@Override
	public String toString() {
		return "§c";
	}
}
