package org.bukkit.configuration;

/** Stand-in for Bukkit's InvalidConfigurationException (see README). */
public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
