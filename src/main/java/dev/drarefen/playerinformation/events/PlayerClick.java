/*
 * Reacts to one player right-clicking another. A fixed chain of checks runs first: sneak mode,
 * empty hand, hand, permission, NPC, combat, cooldown, disabled worlds and the target's toggle
 * entry, and any failing check returns before a view is built. It then builds a chest view whose
 * ProfileInventoryHolder carries the target, fills it from gui.yml and the items configuration,
 * plays an optional sound and opens it. The cooldown and inv maps are keyed by viewer name and
 * last across events. Two optional repeating tasks follow the open view and cancel themselves once
 * it is gone.
 */
package dev.drarefen.playerinformation.events;

import com.SirBlobman.combatlogx.utility.CombatUtil;

import dev.drarefen.playerinformation.ItemBuilder;
import dev.drarefen.playerinformation.PlayerInformation;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import dev.drarefen.playerinformation.commands.InfoCommand;
import dev.drarefen.playerinformation.holders.ProfileInventoryHolder;

import java.util.HashMap;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerClick implements Listener {

    private PlayerInformation plugin;

    public PlayerClick(PlayerInformation plugin){
        this.plugin = plugin;
    }

    /**
     * Maps a viewer name to the millisecond time of the last opening that started a cooldown.
     * Entries are never removed here; expiry is worked out each time the entry is read.
     */
    public HashMap<String, Long> cooldown = new HashMap<>();
    /**
     * Maps a viewer name to the last view built for that viewer; each new opening replaces the
     * entry.
     */
    public HashMap<String, Inventory> inv = new HashMap<>();

    /**
     * The order of the checks matters. The cooldown is stamped before the disabled-world and
     * toggle checks, so an attempt blocked by those still starts the viewer's cooldown.
     */
    @EventHandler
    public void playerInteract(final PlayerInteractEntityEvent e){

        final Entity entity = e.getRightClicked();
        if(!(entity instanceof Player)) {
            return;
        }

        final Player target = (Player) e.getRightClicked();
        final Player player = e.getPlayer();
        FileConfiguration items = plugin.getItemsManager().getData();
        FileConfiguration gui = plugin.getGUIManager().getData();

        // When options.shiftclick is true, only sneaking clicks go on; when it is false, only
        // non-sneaking clicks go on. The two modes never both accept the same click.
        if(plugin.getConfig().getBoolean("options.shiftclick")){
            if(!player.isSneaking()) return;
        } else {
            if(player.isSneaking()) return;
        }

        // Empty hand feature
        if(plugin.getConfig().getBoolean("options.empty-hand")){
            if(player.getItemInHand().getType() != Material.AIR) return;
        }

        // From 1.9 on the entity-interact event fires once per hand, so only the main-hand call
        // goes on and the GUI opens once.
        if(!Bukkit.getVersion().contains("(MC: 1.8")){
            if(!e.getHand().equals(EquipmentSlot.HAND)){
                return;
            }
        }

        if(!player.hasPermission("playerinformation.view")){
            player.sendMessage(color(plugin.getConfig().getString("messages.no-permission")));
            return;
        }
        // NPCS Check
        if(plugin.getConfig().getBoolean("options.disable-npc")){
            // With options.disable-npc on, any clicked entity carrying "NPC" metadata is ignored
            // silently, with no message.
            if(entity.hasMetadata("NPC")){
                return;
            }
        }

        // CombatLogX
        if(plugin.getConfig().getBoolean("hooks.combatlogx")){
            if(CombatUtil.isInCombat(player)){
                String msg = plugin.getConfig().getString("messages.is-in-combat");
                if(msg != null){
                    player.sendMessage(color(msg));
                }
                return;
            }
        }

        // Cooldown Check
        if(cooldown.containsKey(player.getName())){
            int cooldownTime = plugin.getConfig().getInt("cooldown.time");
            String msg = plugin.getConfig().getString("cooldown.messages.on-cooldown");
            // Both times are cut to whole seconds before subtracting. Example: stamp 100500 ms,
            // time 5, now 103900 ms gives (100 + 5) - 103 = 2. At 0 or below the check passes and
            // the old entry stays until it is overwritten below.
            long timeLeft = ((cooldown.get(player.getName())/1000) + cooldownTime) - (System.currentTimeMillis()/1000);
            if(timeLeft > 0){
                if(msg != null){
                    player.sendMessage(color(msg).replace("%time%", String.valueOf(timeLeft)));
                }
                return;
            }
        }

        // A viewer with bypass, or any viewer while cooldowns are off, gets no new entry, so the
        // check above only blocks them through an entry written earlier.
        if(!player.hasPermission("playerinformation.bypass") && plugin.getConfig().getBoolean("cooldown.enabled")){
            cooldown.put(player.getName(), System.currentTimeMillis());
        }

        // Check if the target is on the disabled worlds
        for(String world : plugin.getConfig().getStringList("disabled-worlds")){
            // Matches the target's world, not the viewer's, by exact case-sensitive name.
            if(target.getWorld().getName().equals(world)){
                String msg = plugin.getConfig().getString("messages.disable-world");
                  if(msg != null){
                      player.sendMessage(color(msg));
                  }
                  return;
            }
        }

        // Check if the target is in the toggle arraylist
        if(!player.hasPermission("playerinformation.bypass")){
            // A target whose name is in InfoCommand.toggle cannot be viewed unless the viewer has
            // bypass. Placeholders in the message resolve against the target.
            if(InfoCommand.toggle.contains(target.getName())){
                String msg = plugin.getConfig().getString("messages.target-toggle-blocked");
                String resolvedMsg = PlaceholderAPI.setPlaceholders(target, msg);
                if(msg != null){
                    player.sendMessage(color(resolvedMsg));
                }
                return;
            }
        }

        // Get the name from gui.yml and target through PAPI
        String gname = PlaceholderAPI.setPlaceholders(target, color(gui.getString("GUI.title")));

        // Get the size of inventory from gui.yml
        int gsize = gui.getInt("GUI.size");

        // Initialize the inventory
        final Inventory inventory = Bukkit.createInventory(new ProfileInventoryHolder(target), gsize, gname);

        // Later setItem calls overwrite earlier ones on the same slot, so the order decides
        // clashes: fixed items, then hotbar items, then custom items. The fill only takes slots
        // still empty.
        if(gui.getBoolean("items.main-hand.enabled")){ // Main Hand Item
            int slot = gui.getInt("items.main-hand.slot");
            inventory.setItem(slot, plugin.getIStackManager().getMainHand(target));
        }

        if(gui.getBoolean("items.off-hand.enabled")){ // Off Hand Item
            int slot = gui.getInt("items.off-hand.slot");
            inventory.setItem(slot, plugin.getIStackManager().getOffHand(target));
        }

        if(gui.getBoolean("items.helmet.enabled")){ // Helmet Item
            int slot = gui.getInt("items.helmet.slot");
            inventory.setItem(slot, plugin.getIStackManager().getHelmet(target));
        }

        if(gui.getBoolean("items.chestplate.enabled")){ // Chestplate Item
            int slot = gui.getInt("items.chestplate.slot");
            inventory.setItem(slot, plugin.getIStackManager().getChestplate(target));
        }

        if(gui.getBoolean("items.leggings.enabled")){ // Leggings Item
            int slot = gui.getInt("items.leggings.slot");
            inventory.setItem(slot, plugin.getIStackManager().getLeggings(target));
        }

        if(gui.getBoolean("items.boots.enabled")){ // Boots Item
            int slot = gui.getInt("items.boots.slot");
            inventory.setItem(slot, plugin.getIStackManager().getBoots(target));
        }

        if(gui.getBoolean("items.close-button.enabled")){ // Close button item
            int slot = gui.getInt("items.close-button.slot");
            inventory.setItem(slot, plugin.getIStackManager().getCloseButton());
        }

        if(gui.getBoolean("items.player-head.enabled")){ // Player head item
            int slot = gui.getInt("items.player-head.slot");
            inventory.setItem(slot, plugin.getIStackManager().getPlayerHead(target));
        }

        // Initialize slots for hotbar items
        int slot1 = gui.getInt("hotbar-items.slot-1.slot");
        int slot2 = gui.getInt("hotbar-items.slot-2.slot");
        int slot3 = gui.getInt("hotbar-items.slot-3.slot");
        int slot4 = gui.getInt("hotbar-items.slot-4.slot");
        int slot5 = gui.getInt("hotbar-items.slot-5.slot");
        int slot6 = gui.getInt("hotbar-items.slot-6.slot");
        int slot7 = gui.getInt("hotbar-items.slot-7.slot");
        int slot8 = gui.getInt("hotbar-items.slot-8.slot");
        int slot9 = gui.getInt("hotbar-items.slot-9.slot");

        // The hotbar items have no enabled flag and are always placed. A missing slot key reads as
        // 0, so several missing keys all land on slot 0 and the last of them wins.
        inventory.setItem(slot1, plugin.getIStackManager().getHotbar1(target));
        inventory.setItem(slot2, plugin.getIStackManager().getHotbar2(target));
        inventory.setItem(slot3, plugin.getIStackManager().getHotbar3(target));
        inventory.setItem(slot4, plugin.getIStackManager().getHotbar4(target));
        inventory.setItem(slot5, plugin.getIStackManager().getHotbar5(target));
        inventory.setItem(slot6, plugin.getIStackManager().getHotbar6(target));
        inventory.setItem(slot7, plugin.getIStackManager().getHotbar7(target));
        inventory.setItem(slot8, plugin.getIStackManager().getHotbar8(target));
        inventory.setItem(slot9, plugin.getIStackManager().getHotbar9(target));

        // Get the slot & item
        for(String keys : items.getConfigurationSection("items").getKeys(false)) {
            // A missing amount reads as 0. A material name that XMaterial cannot match makes
            // Optional.get throw, which ends the event before the view opens.
            int slot = items.getInt("items." + keys + ".slot");
            int amount = items.getInt("items." + keys + ".amount");
            String name = PlaceholderAPI.setPlaceholders(target, items.getString("items." + keys + ".name"));
            List<String> lore = PlaceholderAPI.setPlaceholders(target, items.getStringList("items." + keys + ".lore"));
            ItemStack custom = XMaterial.matchXMaterial(items.getString("items." + keys + ".material").toUpperCase()).get().parseItem();
            inventory.setItem(slot, new ItemStack(ItemBuilder.start(custom).amount(amount).name(name).lore(lore).build()));
        }

        // Fill the items
        if(gui.getBoolean("fill-inventory.enabled")){
            // Runs after every placement and fills only the slots that are still null, over
            // indices 0 to gsize - 1.
            for (int i = 0; i < gsize; i++)
            {
                if (inventory.getItem(i) == null)
                {
                    inventory.setItem(i, plugin.getIStackManager().getFillItems());
                }
            }
        }

        if(plugin.getConfig().getBoolean("sounds.on-open.enabled")){
            // The configured name is upper-cased for XSound. A name it cannot match plays nothing,
            // while a missing name fails on toUpperCase.
            String soundName = plugin.getConfig().getString("sounds.on-open.name").toUpperCase();
            float volume = (float) plugin.getConfig().getDouble("sounds.on-open.volume");
            float pitch = (float) plugin.getConfig().getDouble("sounds.on-open.pitch");
            Location loc = player.getLocation();
            XSound.matchXSound(soundName).ifPresent(sound -> sound.play(loc, volume, pitch));
        }
        // Put the inventory into the inv map by player name
        inv.put(player.getName(), inventory);
        // Opens inventory for the player
        player.openInventory(inv.get(player.getName()));

        // Placeholders resolve against the target even when options.disable-open-msg turns the
        // message off.
        String msg = PlaceholderAPI.setPlaceholders(target, plugin.getConfig().getString("messages.open"));
        if(!plugin.getConfig().getBoolean("options.disable-open-msg")){
            player.sendMessage(color(msg));
        }

        // Check for close distance
        final Inventory topInventory = player.getOpenInventory().getTopInventory();
        // Reading back the top inventory shows whether the profile view really opened. If the
        // opening was cancelled, another view is on top and neither task starts.
        if(topInventory.getHolder() instanceof ProfileInventoryHolder){
            if(plugin.getConfig().getBoolean("close-distance.enabled")){
                // Runs every 20 ticks after a 5-tick delay, until the viewer no longer has this
                // view open.
                new BukkitRunnable() {
                    @Override
                    public void run(){
                        // Each opening creates a new Inventory, so a task from an earlier opening
                        // stops as soon as a newer view or any other view replaces the one it was
                        // built for.
                        if(!inventory.equals(player.getOpenInventory().getTopInventory())){
                            cancel();
                            return;
                        }
                        // The distance check runs once a second for the viewer only; the target is
                        // not passed to it.
                        plugin.checkDistance(player);
                    }

                }.runTaskTimer(plugin, 5, 20);
            }
        }

        // Refresh the GUI timer
        if(topInventory.getHolder() instanceof ProfileInventoryHolder){
            // The interval is a period in ticks, so 20 refreshes about once a second. It is read
            // even when auto-refresh is off.
            int interval = plugin.getConfig().getInt("auto-refresh.interval");
            if(plugin.getConfig().getBoolean("auto-refresh.enabled")){
                // Repeats every interval ticks, starting at once, until the viewer no longer has
                // this view open. gui is the configuration read when the view opened.
                new BukkitRunnable() {
                    @Override
                    public void run(){
                        // Uses the same view-identity test as the distance task, so repeated
                        // openings do not stack refresh tasks beyond the view that is open now.
                        if(!inventory.equals(player.getOpenInventory().getTopInventory())){
                            cancel();
                            return;
                        }
                        // Update custom items
                        plugin.getIStackManager().getCustomItems(player);
                        // Update the hotbar items
                        plugin.updateHotbarItems(player);
                        // Update the information items
                        plugin.updateInformation(player);
                        // Update player head if it's enabled
                        if(gui.getBoolean("items.player-head.enabled")){
                            // The head is refreshed only when gui.yml enabled the player head at
                            // opening time.
                            plugin.updateHead(player);
                        }

                    }

                }.runTaskTimer(plugin, 0, interval);
            }
        }


    }

    /**
     * Turns '&' colour codes into Bukkit's colour codes. Messages are colour-translated after
     * placeholders are resolved, but titles are translated before.
     */
    private String color(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }


}
