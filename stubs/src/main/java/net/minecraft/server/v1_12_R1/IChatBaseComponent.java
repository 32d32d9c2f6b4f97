package net.minecraft.server.v1_12_R1;

/** Stand-in for Minecraft's chat component (see README): it keeps the JSON it was read from. */
public class IChatBaseComponent {
	private final String json;

	private IChatBaseComponent(String json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json;
	}

	public static class ChatSerializer {
		/**
		 * Keeps any string unparsed, where the server's serializer parses the JSON.
		 */
		public static IChatBaseComponent a(String json) {
			return new IChatBaseComponent(json);
		}
	}
}
