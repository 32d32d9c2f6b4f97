package net.minecraft.server.v1_12_R1;

/** Stand-in for a Minecraft packet (see README). */
public interface Packet {
}
