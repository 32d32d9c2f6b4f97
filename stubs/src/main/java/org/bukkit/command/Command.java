package org.bukkit.command;

/** Stand-in for a plug-in's command from its plugin.yml (see README), run by its executor. */
public class Command {
	private final String name;
	private CommandExecutor executor;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * There is no enabled or permission check, and a false result is ignored, unlike in Bukkit's
	 * PluginCommand.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}
}
