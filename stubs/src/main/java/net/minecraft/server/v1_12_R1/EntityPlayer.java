package net.minecraft.server.v1_12_R1;

/** Stand-in for Minecraft's player entity (see README): its connection alone. */
public class EntityPlayer {
	public PlayerConnection playerConnection;
}
