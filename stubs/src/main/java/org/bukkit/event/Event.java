// Stand-in for Bukkit's Event: what the PluginManager hands to @EventHandler methods.
package org.bukkit.event;

public abstract class Event {
}
