// Stand-in for Bukkit's BukkitTask: a task of a plugin, due at a tick, repeating when it has a
// period.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {

    public final Plugin plugin;
    public final Runnable task;
    public final long period;
    public long due;

    public BukkitTask(Plugin plugin, Runnable task, long due, long period){
        this.plugin = plugin;
        this.task = task;
        this.due = due;
        this.period = period;
    }
}
