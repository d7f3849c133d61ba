// Stand-in for Bukkit's PlayerInventory: hotbar 0-8, storage to 35, boots, leggings, chestplate and
// helmet at 36-39 and the off hand at 40.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {

    public PlayerInventory(Player player){
        super(player, 41, "Inventory");
    }

    public ItemStack getItemInOffHand(){
        ItemStack item = getItem(40);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public ItemStack getBoots(){
        return getItem(36);
    }

    public ItemStack getLeggings(){
        return getItem(37);
    }

    public ItemStack getChestplate(){
        return getItem(38);
    }

    public ItemStack getHelmet(){
        return getItem(39);
    }
}
