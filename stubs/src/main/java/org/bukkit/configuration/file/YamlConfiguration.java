package org.bukkit.configuration.file;

/** Stand-in for Bukkit's YamlConfiguration (see README): all of it is in FileConfiguration. */
public class YamlConfiguration extends FileConfiguration {
}
