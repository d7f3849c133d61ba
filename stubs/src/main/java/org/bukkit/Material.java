// Stand-in for Bukkit's Material: only the materials that the shipped yml files and the tests name.
package org.bukkit;

public enum Material {
    AIR,
    BARRIER,
    BLACK_STAINED_GLASS_PANE,
    BOOK,
    DIAMOND_HELMET,
    DIAMOND_SWORD,
    GRAY_STAINED_GLASS_PANE,
    PLAYER_HEAD,
    RED_STAINED_GLASS_PANE,
    SHIELD;

    /**
     * The material of that exact name, or null.
     */
    public static Material getMaterial(String name){
        for(Material material : values()){
            if(material.name().equals(name)){
                return material;
            }
        }
        return null;
    }

    /**
     * Like getMaterial, but in any case and with spaces for underscores.
     */
    public static Material matchMaterial(String name){
        return getMaterial(name.trim().toUpperCase().replace(' ', '_'));
    }
}
