package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitRunnable (see README), and the stand-in server's scheduler: each tick()
 * runs the tasks that are due and drops the finished ones and those of disabled plug-ins.
 */
public abstract class BukkitRunnable implements Runnable {
	private static final List<BukkitRunnable> tasks = new ArrayList<>();
	private static long now;
	private Plugin plugin;
	private long next;
	private long period;

	public void runTaskLater(Plugin plugin, long delay) {
		runTaskTimer(plugin, delay, 0);
	}

	/** Runs delay ticks from now (0: on the next tick), then every period ticks if period is above 0. */
	public void runTaskTimer(Plugin plugin, long delay, long period) {
		this.plugin = plugin;
		this.next = now + delay;
		// Period 0 runs once here; Bukkit's runTaskTimer raises it to 1 and repeats every tick.
		this.period = period;
		tasks.add(this);
	}

	public static void tick() {
		now++;
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (!task.plugin.isEnabled()) {
				tasks.remove(task);
			} else if (task.next <= now) {
				task.next += task.period;
				if (task.period <= 0) {
					tasks.remove(task);
				}
				task.run();
			}
		}
	}
}
