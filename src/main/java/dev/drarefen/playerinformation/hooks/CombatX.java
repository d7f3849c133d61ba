/*
 * Closes a player's open profile view as soon as a combat tag event fires for them. The check
 * looks at the holder of the top inventory only, so other open containers stay untouched.
 */
package dev.drarefen.playerinformation.hooks;

import com.SirBlobman.combatlogx.event.PlayerTagEvent;

import dev.drarefen.playerinformation.PlayerInformation;
import dev.drarefen.playerinformation.holders.ProfileInventoryHolder;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;

public class CombatX implements Listener {

    private PlayerInformation plugin;
    public CombatX(PlayerInformation plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void playerTag(PlayerTagEvent e){
        Player player = e.getPlayer();
        Inventory inventory = player.getOpenInventory().getTopInventory();
        // The top inventory is the container half of the open view, and its holder is what marks
        // it as a profile view.
        if(inventory.getHolder() instanceof ProfileInventoryHolder){
            player.closeInventory();
        }
    }

}
