// Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot of the open view, which a listener
// may cancel. Raw slots past the top inventory are the clicker's storage (9-35), then hotbar (0-8).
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

    public Inventory getClickedInventory(){
        Inventory top = view.getTopInventory();
        return slot < top.getSize() ? top : view.getPlayer().getInventory();
    }

    /**
     * The clicked slot's item, or null for an empty slot.
     */
    public ItemStack getCurrentItem(){
        Inventory top = view.getTopInventory();
        return slot < top.getSize() ? top.getItem(slot) : view.getPlayer().getInventory().getItem((slot - top.getSize() + 9) % 36);
    }

    public boolean isCancelled(){
        return cancelled;
    }

    public void setCancelled(boolean cancelled){
        this.cancelled = cancelled;
    }
}
