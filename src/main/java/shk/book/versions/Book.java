/*
 * Makes a written book whose pages are config entries and has the player's client open it through
 * the running server's classes, found by reflection. openBook, showAll and welcome only pick the
 * entries and pass them to open, which builds the pages, swaps the book into the held slot for the
 * open-book packet and then restores the slot. Seen-update counts live under players.<name> in
 * Updatesbook.config.
 */
package shk.book.versions;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.Plugin;

import shk.book.main.Updatesbook;
import shk.book.utils.actions;
import shk.book.utils.setViewed;

/**
 * The books of every version, which the V classes inherit: a written book of config entries, a page an
 * entry, made and opened through the running server's own classes, reached by reflection.
 */
class Book {

	/** The updates from players.<name> on, if any, then the player has seen them all. */
	public static void openBook(Player player, Plugin plugin) throws IOException, IllegalAccessException, NoSuchFieldException {
		List<String> updates = Updatesbook.config.getStringList("updates");
		// A player with no entry reads as 0. With U1, U2, U3 and a count of 1, the book gets
		// subList(1, 3), which is U2 and U3.
		int viewed = Updatesbook.config.getInt("players." + player.getName());
		if (viewed < updates.size()) {
			open(player, plugin, updates.subList(viewed, updates.size()), false);
		}
		// This is saved even when nothing was shown, so with 5 stored and 3 updates the count
		// drops to 3, and a fourth update will then show.
		setViewed.set(player.getName(), updates.size(), plugin);
	}

	public static void showAll(Player player, Plugin plugin) throws IOException, IllegalAccessException, NoSuchFieldException {
		open(player, plugin, Updatesbook.config.getStringList("updates"), false);
	}

	/** With inv the player also keeps the book. */
	public static void welcome(Player player, Plugin plugin, Boolean inv) throws IOException, IllegalAccessException, NoSuchFieldException {
		open(player, plugin, Updatesbook.config.getStringList("welcome"), inv);
	}

	/**
	 * The book goes to the held slot while the client is told to open it, then the held item is put back.
	 * 1.8 to 1.12 name that channel MC|BOpen; 1.13 names it with the key minecraft:book_open.
	 */
	private static void open(Player player, Plugin plugin, List<String> entries, boolean give) throws IOException, IllegalAccessException, NoSuchFieldException {
		String server = Bukkit.getServer().getClass().getPackage().getName();
		// For example, org.bukkit.craftbukkit.v1_12_R1 gives v1_12_R1, the segment every class
		// lookup below uses.
		String version = server.substring(server.lastIndexOf('.') + 1);
		String nms = "net.minecraft.server." + version + ".";
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
		BookMeta meta = (BookMeta) book.getItemMeta();
		meta.setTitle("Updates");
		meta.setAuthor("UpdatesBook");
		// Reflection gives the meta's own page list, so server chat components can be added to it
		// before setItemMeta puts meta on the book.
		Field field = meta.getClass().getDeclaredField("pages");
		field.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Object> pages = (List<Object>) field.get(meta);
		try {
			Method serializer = Class.forName(nms + "IChatBaseComponent$ChatSerializer").getMethod("a", String.class);
			for (String entry : entries) {
				// String.split drops trailing empty strings, so an entry ending in a line break
				// gets no empty last line.
				BaseComponent[] lines = actions.parse(Arrays.asList(entry.split("\n")), player, plugin);
				// A component a line, but for a poll, whose view has its own line breaks.
				for (int i = 0; i < lines.length - 1 && !entry.contains("[pool="); i++) {
					lines[i].addExtra("\n");
				}
				pages.add(serializer.invoke(null, ComponentSerializer.toString(lines)));
			}
			book.setItemMeta(meta);
			// Only v1_13 builds get a MinecraftKey; the channel's class then picks the packet
			// constructor.
			Object channel = version.startsWith("v1_13") ? Class.forName(nms + "MinecraftKey").getConstructor(String.class).newInstance("minecraft:book_open") : "MC|BOpen";
			// Payload byte 0 names the main hand, whose slot holds the book while the packet is
			// sent.
			Object data = Class.forName(nms + "PacketDataSerializer").getConstructor(ByteBuf.class).newInstance(Unpooled.buffer().writeByte(0));
			Object packet = Class.forName(nms + "PacketPlayOutCustomPayload").getConstructor(channel.getClass(), data.getClass()).newInstance(channel, data);
			Object handle = player.getClass().getMethod("getHandle").invoke(player);
			Object connection = handle.getClass().getField("playerConnection").get(handle);
			PlayerInventory inventory = player.getInventory();
			int slot = inventory.getHeldItemSlot();
			ItemStack held = inventory.getItem(slot);
			// The client opens the book in hand, so the book must be in the held slot when the
			// packet goes out; the old item, even none, is put back right after.
			inventory.setItem(slot, book);
			connection.getClass().getMethod("sendPacket", Class.forName(nms + "Packet")).invoke(connection, packet);
			inventory.setItem(slot, held);
		} catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | InvocationTargetException e) {
			// Reflection failures, such as classes that do not exist for this version, leave as an
			// unchecked exception carrying the cause.
			throw new IllegalArgumentException(e);
		}
		if (give) {
			// The leftovers that addItem returns are ignored, so with a full inventory the player
			// does not keep the book.
			player.getInventory().addItem(book);
		}
	}
}
