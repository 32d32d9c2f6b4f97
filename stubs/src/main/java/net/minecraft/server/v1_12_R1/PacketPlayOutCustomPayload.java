package net.minecraft.server.v1_12_R1;

/** Stand-in for Minecraft's plug-in channel packet to a client (see README). */
public class PacketPlayOutCustomPayload implements Packet {
	final String channel;
	final PacketDataSerializer data;

	/**
	 * There is no payload size check here, unlike the server's packet, which refuses an oversized
	 * payload.
	 */
	public PacketPlayOutCustomPayload(String channel, PacketDataSerializer data) {
		this.channel = channel;
		this.data = data;
	}
}
