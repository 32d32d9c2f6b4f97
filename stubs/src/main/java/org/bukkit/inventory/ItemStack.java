package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaBook;
import org.bukkit.inventory.meta.BookMeta;

/** Stand-in for Bukkit's ItemStack (see README): written books are the only items here. */
public class ItemStack {
	private BookMeta meta = new CraftMetaBook();

	/**
	 * Ignores type, which Bukkit's ItemStack keeps.
	 */
	public ItemStack(Material type) {
	}

	public BookMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(BookMeta meta) {
		this.meta = meta;
	}
}
