package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.IChatBaseComponent;

import org.bukkit.inventory.meta.BookMeta;

/** Stand-in for CraftBukkit's book meta (see README): a title, an author and the pages, in Minecraft's components. */
public class CraftMetaBook implements BookMeta {
	public String title;
	public String author;
	private List<IChatBaseComponent> pages = new ArrayList<>();

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setAuthor(String author) {
		this.author = author;
	}

	/** The pages, as the stand-in client reads them. */
	public List<IChatBaseComponent> pages() {
		return pages;
	}
}
