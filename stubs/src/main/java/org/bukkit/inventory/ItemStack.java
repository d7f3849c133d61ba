// Stand-in for Bukkit's ItemStack: a material, an amount and an ItemMeta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type){
        this(type, 1, (short) 0);
    }

    /**
     * The damage value only picks a variant on servers before 1.13; this one is 1.16.
     */
    public ItemStack(Material type, int amount, short damage){
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack item){
        this.type = item.type;
        this.amount = item.amount;
        this.meta = item.meta == null ? null : item.meta.clone();
    }

    public Material getType(){
        return type;
    }

    public int getAmount(){
        return amount;
    }

    public void setAmount(int amount){
        this.amount = amount;
    }

    /**
     * A copy: changes count once setItemMeta stores them. A PLAYER_HEAD's meta is a SkullMeta.
     */
    public ItemMeta getItemMeta(){
        if(meta != null){
            return meta.clone();
        }
        return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public void setItemMeta(ItemMeta meta){
        this.meta = meta.clone();
    }
}
