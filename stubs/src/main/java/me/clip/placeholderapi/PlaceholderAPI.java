// Stand-in for PlaceholderAPI: puts the player's values for %player_name% and %player_world%;
// other placeholders stay as they are, null stays null, and colours are left alone.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

import java.util.List;
import java.util.stream.Collectors;

public class PlaceholderAPI {

    public static String setPlaceholders(Player player, String text){
        if(text == null){
            return null;
        }
        return text.replace("%player_name%", player.getName()).replace("%player_world%", player.getWorld().getName());
    }

    public static List<String> setPlaceholders(Player player, List<String> text){
        if(text == null){
            return null;
        }
        return text.stream().map(line -> setPlaceholders(player, line)).collect(Collectors.toList());
    }
}
