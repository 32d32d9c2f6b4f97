package org.bukkit.event;

/** Stand-in for Bukkit's Listener (see README). */
public interface Listener {
}
