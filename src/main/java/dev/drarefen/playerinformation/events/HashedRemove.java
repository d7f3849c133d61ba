/*
 * Removes a quitting player's name from the shared InfoCommand.toggle collection, so the
 * collection keeps no names of players who have left. The click listener reads that same
 * collection when a player is chosen as a view target.
 */
package dev.drarefen.playerinformation.events;

import dev.drarefen.playerinformation.PlayerInformation;
import dev.drarefen.playerinformation.commands.InfoCommand;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class HashedRemove implements Listener {

    private PlayerInformation plugin;

    public HashedRemove(PlayerInformation plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void playerQuit(final PlayerQuitEvent e){

        final Player player = e.getPlayer();

        if (InfoCommand.toggle.contains(player.getName())){
            InfoCommand.toggle.remove(player.getName());
        }

    }

}
