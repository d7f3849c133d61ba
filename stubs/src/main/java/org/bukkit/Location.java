// Stand-in for Bukkit's Location: a world and a point in it.
package org.bukkit;

public class Location {

    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z){
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld(){
        return world;
    }

    /**
     * Straight-line distance; it can't be measured between two worlds.
     */
    public double distance(Location other){
        if(other.world != world){
            throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + other.world.getName());
        }
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    @Override
    public String toString(){
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
