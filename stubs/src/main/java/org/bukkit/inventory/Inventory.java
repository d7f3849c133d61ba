// Stand-in for Bukkit's Inventory: numbered slots, a holder and a title; an empty slot is null.
package org.bukkit.inventory;

public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title){
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder(){
        return holder;
    }

    public String getTitle(){
        return title;
    }

    public int getSize(){
        return items.length;
    }

    public ItemStack getItem(int index){
        return items[index];
    }

    public void setItem(int index, ItemStack item){
        items[index] = item;
    }
}
