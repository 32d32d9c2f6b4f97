package net.minecraft.server.v1_12_R1;

import io.netty.buffer.ByteBuf;

/** Stand-in for Minecraft's packet data (see README): the bytes a packet carries. */
public class PacketDataSerializer {
	final ByteBuf data;

	/**
	 * Only holds the buffer; the server's class extends ByteBuf itself.
	 */
	public PacketDataSerializer(ByteBuf data) {
		this.data = data;
	}
}
