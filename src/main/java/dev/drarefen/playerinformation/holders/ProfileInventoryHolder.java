/*
 * Marks an inventory as a profile view and carries the player that view shows, so listeners can
 * recognise it with instanceof and read that player back.
 */
package dev.drarefen.playerinformation.holders;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class ProfileInventoryHolder implements InventoryHolder {
    private final Player player;

    public ProfileInventoryHolder(Player p){
        this.player = p;
    }

    public Player getPlayer(){
        return player;
    }

    @Override
    public Inventory getInventory() {
        return null;
    }
}
