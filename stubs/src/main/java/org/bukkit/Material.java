package org.bukkit;

/** Stand-in for Bukkit's Material (see README): the one item the plug-in makes. */
public enum Material {
	WRITTEN_BOOK
}
