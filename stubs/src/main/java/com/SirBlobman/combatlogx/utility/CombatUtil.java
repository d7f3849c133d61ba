// Stand-in for CombatLogX's CombatUtil: a tagged player is in combat until they quit.
package com.SirBlobman.combatlogx.utility;

import com.SirBlobman.combatlogx.event.PlayerTagEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CombatUtil {

    private static final Set<Player> tagged = Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean isInCombat(Player player){
        return tagged.contains(player);
    }

    public static void tag(Player player){
        tagged.add(player);
        Bukkit.getServer().getPluginManager().callEvent(new PlayerTagEvent(player));
    }

    public static void untag(Player player){
        tagged.remove(player);
    }
}
