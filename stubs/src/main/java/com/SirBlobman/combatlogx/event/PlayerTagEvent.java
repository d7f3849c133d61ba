// Stand-in for CombatLogX's PlayerTagEvent: fired when a player is tagged as in combat.
package com.SirBlobman.combatlogx.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerTagEvent extends Event {

    private final Player player;

    public PlayerTagEvent(Player player){
        this.player = player;
    }

    public Player getPlayer(){
        return player;
    }
}
