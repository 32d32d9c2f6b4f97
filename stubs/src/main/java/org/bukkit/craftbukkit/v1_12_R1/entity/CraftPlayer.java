package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for CraftBukkit's player (see README): what it is sent is printed on the console with its name. */
public class CraftPlayer implements Player {
	private final String name;
	private boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(String name) {
		this.name = name;
		handle.playerConnection = new PlayerConnection(this);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	/**
	 * Only sets the field, unlike CraftBukkit, whose setOp also updates the server's operator
	 * list.
	 */
	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message);
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
