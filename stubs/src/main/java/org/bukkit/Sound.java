// Stand-in for Bukkit's Sound: only the sounds that the shipped yml files and the tests name.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN,
    ENTITY_EXPERIENCE_ORB_PICKUP
}
