// Stand-in for Bukkit's EventPriority: handlers run in this order, NORMAL before HIGHEST.
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    HIGHEST
}
