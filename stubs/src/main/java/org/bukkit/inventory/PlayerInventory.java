package org.bukkit.inventory;

/** Stand-in for a player's inventory (see README): 36 slots; the player holds slot 0. */
public class PlayerInventory {
	private final ItemStack[] items = new ItemStack[36];

	public int getHeldItemSlot() {
		return 0;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	/** Each item goes to the first empty slot. */
	public void addItem(ItemStack... add) {
		// Items that find no empty slot are lost; Bukkit's addItem returns them in a map.
		for (ItemStack item : add) {
			for (int slot = 0; slot < items.length; slot++) {
				if (items[slot] == null) {
					items[slot] = item;
					break;
				}
			}
		}
	}
}
