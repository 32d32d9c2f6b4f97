package net.minecraft.server.v1_12_R1;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaBook;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for a player's connection and the client at its other end (see README): on the "MC|BOpen"
 * channel, with the main hand (byte 0), the client opens the written book held in that hand and the
 * console shows it, a line per page's JSON.
 */
public class PlayerConnection {
	private final Player player;

	public PlayerConnection(Player player) {
		this.player = player;
	}

	/**
	 * Any other packet is dropped silently; the server's connection sends every packet to the
	 * client.
	 */
	public void sendPacket(Packet packet) {
		if (packet instanceof PacketPlayOutCustomPayload && ((PacketPlayOutCustomPayload) packet).channel.equals("MC|BOpen")
				&& ((PacketPlayOutCustomPayload) packet).data.data.getByte(0) == 0) {
			PlayerInventory inventory = player.getInventory();
			CraftMetaBook book = (CraftMetaBook) inventory.getItem(inventory.getHeldItemSlot()).getItemMeta();
			Bukkit.getConsoleSender().sendMessage("[" + player.getName() + "] opens the book " + book.title + " by " + book.author);
			book.pages().forEach(page -> Bukkit.getConsoleSender().sendMessage("[" + player.getName() + "] page: " + page));
		}
	}
}
