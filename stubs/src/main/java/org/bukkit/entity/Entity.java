// Stand-in for Bukkit's Entity: something in a world, at a location, with metadata keys (an NPC
// has "NPC").
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

import java.util.HashSet;
import java.util.Set;

public class Entity {

    public Location location;
    public final Set<String> metadata = new HashSet<>();

    public Entity(Location location){
        this.location = location;
    }

    public Location getLocation(){
        return location;
    }

    public World getWorld(){
        return location.getWorld();
    }

    public boolean hasMetadata(String key){
        return metadata.contains(key);
    }
}
