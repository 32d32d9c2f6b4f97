package org.bukkit.inventory.meta;

/** Stand-in for Bukkit's BookMeta (see README). */
public interface BookMeta {
	void setTitle(String title);

	void setAuthor(String author);
}
