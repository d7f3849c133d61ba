// Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the open view's top inventory,
// which a listener may cancel.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

    private final InventoryView view;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot){
        this.view = view;
        this.slot = slot;
    }

    public Player getWhoClicked(){
        return view.getPlayer();
    }

    public Inventory getInventory(){
        return view.getTopInventory();
    }

    /**
     * The clicked slot's item, or null for an empty slot or one outside the top inventory.
     */
    public ItemStack getCurrentItem(){
        Inventory top = view.getTopInventory();
        return slot >= 0 && slot < top.getSize() ? top.getItem(slot) : null;
    }

    public boolean isCancelled(){
        return cancelled;
    }

    public void setCancelled(boolean cancelled){
        this.cancelled = cancelled;
    }
}
