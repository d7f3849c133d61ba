package dev.drarefen.playerinformation.events;

import dev.drarefen.playerinformation.PlayerInformation;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import dev.drarefen.playerinformation.holders.ProfileInventoryHolder;

import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemsGUIClick implements Listener {

    private PlayerInformation plugin;

    public ItemsGUIClick(PlayerInformation plugin){
        this.plugin = plugin;
    }

    /**
     * HIGHEST runs after lower-priority listeners, so the cancellation set here is the one they
     * end up with.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void inventoryClick(final InventoryClickEvent e){
        Player player = (Player) e.getWhoClicked();
        Inventory inv = e.getInventory();
        ItemStack item = e.getCurrentItem();
        FileConfiguration items = plugin.getItemsManager().getData();
        FileConfiguration gui = plugin.getGUIManager().getData();

        /**
         * Checks if the current inventory's holder is ProfileInventoryHolder so the code can continue
         */

        if(!(inv.getHolder() instanceof ProfileInventoryHolder)) {
            return;
        }

        // Placeholders below resolve against the profile owner, while commands, sounds and closing
        // act on the clicking player.
        ProfileInventoryHolder holder = (ProfileInventoryHolder) inv.getHolder();
        Player target = holder.getPlayer();

        /**
         * Cancel the inventory event
         */

        e.setCancelled(true);

        /**
         * No current item, or a click in the viewer's own inventory
         */

        if(item == null || !inv.equals(e.getClickedInventory())) {
            return;
        }

        // The close button is matched by material alone and checked first, so any GUI item of that
        // material closes the view.
        Material material = Material.matchMaterial(gui.getString("items.close-button.material").toUpperCase());
        if(item.getType() == material) {
            player.closeInventory();
            return;
        }

        /**
         * Do things for the clicked item
         */

        for(String keys : items.getConfigurationSection("items").getKeys(false)) {
            // Custom items are matched by material only; every configured entry sharing the
            // clicked material runs its commands.
            Material mats = XMaterial.matchXMaterial(items.getString("items." + keys + ".material").toUpperCase()).get().parseMaterial();
            if(item.getType() == mats) {
                for(String line : items.getStringList("items." + keys + ".commands")) {
                    // The lookbehind splits just after the tag and keeps it in parts[0]. For
                    // example, "[CONSOLE] say hi" gives "[CONSOLE] " and "say hi". All tags but
                    // [CLOSE] include the trailing space. A line without a tag matches no branch.
                    String split = "(?<=\\[CONSOLE\\] |\\[PLAYER\\] |\\[SOUND\\] |\\[CLOSE\\])";
                    Pattern pattern = Pattern.compile(split);
                    String[] parts = pattern.split(line);
                    String tag = parts[0];
                    String cmd = parts.length > 1 ? parts[1] : "";
                    String papi = PlaceholderAPI.setPlaceholders(target, cmd);

                    if(tag.equals("[CONSOLE] ")) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), papi);
                    else if (tag.equals("[PLAYER] ")) player.performCommand(papi);
                    else if (tag.equals("[SOUND] ")) {
                        // Uses the raw text, not the placeholder-resolved one, at a fixed volume
                        // of 10 and pitch of 1. An unknown sound name plays nothing.
                        String soundName = cmd.toUpperCase();
                        Location loc = player.getLocation();
                        XSound.matchXSound(soundName).ifPresent(sound -> sound.play(loc, 10.0f, 1.0f));
                    }
                     else if (tag.equals("[CLOSE]")){
                        player.closeInventory();
                    }

                }
            }
        }

    }

}
