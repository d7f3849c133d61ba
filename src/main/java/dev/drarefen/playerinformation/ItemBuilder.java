package dev.drarefen.playerinformation;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sets the amount, name and lore of an item. Name and lore get their '&' colour codes translated.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    private ItemBuilder(ItemStack item){
        this.item = item;
        this.meta = item.getItemMeta();
    }

    public static ItemBuilder start(ItemStack item){
        return new ItemBuilder(item);
    }

    public ItemBuilder amount(int amount){
        item.setAmount(amount);
        return this;
    }

    public ItemBuilder name(String name){
        meta.setDisplayName(color(name));
        return this;
    }

    public ItemBuilder lore(List<String> lore){
        meta.setLore(lore.stream().map(this::color).collect(Collectors.toList()));
        return this;
    }

    /**
     * Stores the name and lore on the item and gives it back.
     */
    public ItemStack build(){
        item.setItemMeta(meta);
        return item;
    }

    private String color(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
