// Stand-in for Bukkit's World interface: a named world that sounds can be played in.
package org.bukkit;

public interface World {

    String getName();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
