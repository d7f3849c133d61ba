// Stand-in for Bukkit's BukkitRunnable: a task that schedules itself on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public BukkitTask runTaskLater(Plugin plugin, long delay){
        return task = Bukkit.getServer().schedule(plugin, this, delay, 0);
    }

    /**
     * A period below one tick repeats every tick.
     */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period){
        return task = Bukkit.getServer().schedule(plugin, this, delay, Math.max(1, period));
    }

    public void cancel(){
        Bukkit.getServer().cancel(task);
    }
}
