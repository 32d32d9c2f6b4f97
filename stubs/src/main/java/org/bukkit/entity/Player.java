package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for Bukkit's Player (see README). */
public interface Player extends CommandSender {
	String getName();

	boolean isOp();

	PlayerInventory getInventory();
}
