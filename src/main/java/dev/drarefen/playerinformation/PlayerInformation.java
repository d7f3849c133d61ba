/*
 * Bootstraps the plugin and refreshes open profile views. onEnable sets up the items and GUI
 * managers and writes config.yml if it is missing. It then reports whether PlaceholderAPI is
 * present, resolves the CombatLogX hook against hooks.combatlogx, and registers three listeners
 * and the playerinfo command. The update and distance methods all start from the viewer's top
 * inventory and act only when a ProfileInventoryHolder holds it; the player stored in that holder
 * is the one whose data is shown. Slots and enable flags come from the GUI manager's data and item
 * stacks from the shared ItemStackManager, and the view command's refresh timer calls the update
 * methods.
 */
package dev.drarefen.playerinformation;

import dev.drarefen.playerinformation.commands.InfoCommand;
import dev.drarefen.playerinformation.events.HashedRemove;
import dev.drarefen.playerinformation.events.ItemsGUIClick;
import dev.drarefen.playerinformation.events.PlayerClick;
import dev.drarefen.playerinformation.holders.ProfileInventoryHolder;
import dev.drarefen.playerinformation.hooks.CombatX;
import org.bstats.bukkit.Metrics;
import dev.drarefen.playerinformation.manager.GUIManager;
import dev.drarefen.playerinformation.manager.ItemsManager;
import dev.drarefen.playerinformation.utils.ItemStackManager;

import java.io.IOException;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerInformation extends JavaPlugin {

    /**
     * Field initializers run in declaration order when the plugin object is constructed, before
     * onEnable. So this field, items and gui below all exist by the time any method here uses
     * them, even though two are declared further down.
     */
    private ItemStackManager manager = new ItemStackManager(this);

    public void onEnable() {

        // The id is only handed to the bStats Metrics constructor; nothing else here reads it.
        int pluginId = 7049;
        new Metrics(this, pluginId);

        // Both managers are set up before the default config is written and before getConfig is
        // first read below.
        loadItemsManager();
        loadGUIManager();
        this.saveDefaultConfig();
        // copyDefaults lets keys that are present in the bundled defaults but absent from the
        // saved file still be read through getConfig.
        this.getConfig().options().copyDefaults(true);

        final PluginManager pm = Bukkit.getServer().getPluginManager();

        // This check only prints a console message; nothing below is gated on its result.
        if(pm.getPlugin("PlaceholderAPI") != null){
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.GREEN + "PlaceholderAPI has been found! Enabling PlaceholderAPI hooks!");
        } else {
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.RED + "PlaceholderAPI not found! Disabling PlaceholderAPI hooks!");
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.RED + "You need at least PlaceholderAPI v2.10.4 to enable PlaceholderAPI hooks");

        }

        // There are four cases. Installed but disabled in config warns and continues without the
        // hook. Installed and enabled registers CombatX. Enabled but not installed disables this
        // plugin and returns before any listener or the command is registered. Neither installed
        // nor enabled matches no branch, so startup continues silently.
        if(pm.getPlugin("CombatLogX") != null && this.getConfig().getBoolean("hooks.combatlogx") == false){
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.RED + "You have CombatLogX installed.");
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.RED + "Please enabled CombatLogX hooks on config.yml");
        } else if(pm.getPlugin("CombatLogX") != null && this.getConfig().getBoolean("hooks.combatlogx") == true){
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.GREEN + "CombatLogX is found and enabled on config. Enabling CombatLogX hooks!");
            pm.registerEvents(new CombatX(this), this);
        } else if(pm.getPlugin("CombatLogX") == null && this.getConfig().getBoolean("hooks.combatlogx") == true){
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.RED + "You do not have CombatLogX installed.");
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.RED + "And It looks like you have enabled CombatLogX hooks on config.yml");
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.RED + "Please install the latest version of CombatLogX or simply just disabled the hooks.");
            pm.disablePlugin(this);
            return;
        }

        // Reached in every case except the disabling branch above.
        pm.registerEvents(new HashedRemove(this), this);
        pm.registerEvents(new ItemsGUIClick(this), this);
        pm.registerEvents(new PlayerClick(this), this);

        // One InfoCommand instance serves every sender of this command.
        this.getCommand("playerinfo").setExecutor(new InfoCommand(this));

        Bukkit.getConsoleSender().sendMessage("[PlayerInformation] " + ChatColor.GREEN + "Plugin has been enabled! Enjoy!");
    }

    public void onDisable() {

    }

    /**
     * A setup IOException is printed instead of rethrown, so onEnable carries on even if a data
     * file fails to load.
     */
    public void loadItemsManager(){
        try {
            getItemsManager().setup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadGUIManager(){
        try {
            getGUIManager().setup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private final ItemsManager items = new ItemsManager(this);

    public ItemsManager getItemsManager() {
        return items;
    }

    private final GUIManager gui = new GUIManager(this);

    public GUIManager getGUIManager() {
        return gui;
    }

    public ItemStackManager getIStackManager() {
        return manager;
    }

    /**
     * Rewrites the six equipment items of the profiled player into the viewer's open profile view.
     * Each entry is written only when its enabled flag is true; a disabled entry leaves whatever
     * already sits in that slot. For example, with items.helmet.enabled true and items.helmet.slot
     * 13, slot 13 receives the target's current helmet item.
     */
    public void updateInformation(Player player){
        Inventory inventory = player.getOpenInventory().getTopInventory();
        if(inventory.getHolder() instanceof ProfileInventoryHolder){
            ProfileInventoryHolder holder = (ProfileInventoryHolder) inventory.getHolder();
            Player target = holder.getPlayer();
            final FileConfiguration gui = getGUIManager().getData();

            if(gui.getBoolean("items.main-hand.enabled")){
                int slot = gui.getInt("items.main-hand.slot");
                inventory.setItem(slot, getIStackManager().getMainHand(target));
            }

            if(gui.getBoolean("items.off-hand.enabled")){
                int slot = gui.getInt("items.off-hand.slot");
                inventory.setItem(slot, getIStackManager().getOffHand(target));
            }

            if(gui.getBoolean("items.helmet.enabled")){
                int slot = gui.getInt("items.helmet.slot");
                inventory.setItem(slot, getIStackManager().getHelmet(target));
            }

            if(gui.getBoolean("items.chestplate.enabled")){
                int slot = gui.getInt("items.chestplate.slot");
                inventory.setItem(slot, getIStackManager().getChestplate(target));
            }

            if(gui.getBoolean("items.leggings.enabled")){
                int slot = gui.getInt("items.leggings.slot");
                inventory.setItem(slot, getIStackManager().getLeggings(target));
            }

            if(gui.getBoolean("items.boots.enabled")){
                int slot = gui.getInt("items.boots.slot");
                inventory.setItem(slot, getIStackManager().getBoots(target));
            }
        }
    }

    /**
     * Closes the viewer's profile view and sends close-distance.messages.close when the profiled
     * player is in another world or too far away. The message is filled with the target's
     * placeholders, not the viewer's.
     */
    public void checkDistance(Player player){
        Inventory inv = player.getOpenInventory().getTopInventory();
        if(inv.getHolder() instanceof ProfileInventoryHolder){
            ProfileInventoryHolder holder = (ProfileInventoryHolder) inv.getHolder();
            Player target = holder.getPlayer();
            Location loc = player.getLocation();
            Location targetLoc = target.getLocation();
            if(player.getWorld() != target.getWorld()){
                player.closeInventory();
                String msg = PlaceholderAPI.setPlaceholders(target, this.getConfig().getString("close-distance.messages.close"));
                player.sendMessage(color(msg));
                // distances across worlds cannot be measured
                return;
            }
            // getInt yields 0 for a missing key, which closes the view on any separation at all.
            // The test is strict: with distance 10, a gap of exactly 10.0 blocks keeps the view
            // open and 10.5 closes it.
            int distance = this.getConfig().getInt("close-distance.distance");
            if (loc.distance(targetLoc) > distance){
                player.closeInventory();
                String msg = PlaceholderAPI.setPlaceholders(target, this.getConfig().getString("close-distance.messages.close"));
                player.sendMessage(color(msg));
            }

        }
    }

    /**
     * Unlike the other update methods, this one has no enabled check of its own. The refresh task
     * in InfoCommand checks items.player-head.enabled before calling it.
     */
    public void updateHead(Player player){
        Inventory inv = player.getOpenInventory().getTopInventory();
        FileConfiguration gui = this.getGUIManager().getData();
        if(inv.getHolder() instanceof ProfileInventoryHolder){
            ProfileInventoryHolder holder = (ProfileInventoryHolder) inv.getHolder();
            Player target = holder.getPlayer();
            int slot = gui.getInt("items.player-head.slot");

            inv.setItem(slot, getIStackManager().getPlayerHead(target));
        }
    }

    /**
     * All nine slot numbers are read first, but a slot is written only when its own enabled flag
     * is true. A disabled hotbar entry therefore keeps its current content.
     */
    public void updateHotbarItems(Player player){
        Inventory inv = player.getOpenInventory().getTopInventory();
        final FileConfiguration gui = this.getGUIManager().getData();
        if(inv.getHolder() instanceof ProfileInventoryHolder){
            ProfileInventoryHolder holder = (ProfileInventoryHolder) inv.getHolder();
            Player target = holder.getPlayer();

            int slot1 = gui.getInt("hotbar-items.slot-1.slot");
            int slot2 = gui.getInt("hotbar-items.slot-2.slot");
            int slot3 = gui.getInt("hotbar-items.slot-3.slot");
            int slot4 = gui.getInt("hotbar-items.slot-4.slot");
            int slot5 = gui.getInt("hotbar-items.slot-5.slot");
            int slot6 = gui.getInt("hotbar-items.slot-6.slot");
            int slot7 = gui.getInt("hotbar-items.slot-7.slot");
            int slot8 = gui.getInt("hotbar-items.slot-8.slot");
            int slot9 = gui.getInt("hotbar-items.slot-9.slot");

            if(gui.getBoolean("hotbar-items.slot-1.enabled")){
                inv.setItem(slot1, getIStackManager().getHotbar1(target));
            }

            if(gui.getBoolean("hotbar-items.slot-2.enabled")){
                inv.setItem(slot2, getIStackManager().getHotbar2(target));
            }

            if(gui.getBoolean("hotbar-items.slot-3.enabled")){
                inv.setItem(slot3, getIStackManager().getHotbar3(target));
            }

            if(gui.getBoolean("hotbar-items.slot-4.enabled")){
                inv.setItem(slot4, getIStackManager().getHotbar4(target));
            }

            if(gui.getBoolean("hotbar-items.slot-5.enabled")){
                inv.setItem(slot5, getIStackManager().getHotbar5(target));
            }

            if(gui.getBoolean("hotbar-items.slot-6.enabled")){
                inv.setItem(slot6, getIStackManager().getHotbar6(target));
            }

            if(gui.getBoolean("hotbar-items.slot-7.enabled")){
                inv.setItem(slot7, getIStackManager().getHotbar7(target));
            }

            if(gui.getBoolean("hotbar-items.slot-8.enabled")){
                inv.setItem(slot8, getIStackManager().getHotbar8(target));
            }

            if(gui.getBoolean("hotbar-items.slot-9.enabled")){
                inv.setItem(slot9, getIStackManager().getHotbar9(target));
            }
        }
    }

    /**
     * Turns & codes into Minecraft colour codes, so "&cNo" becomes a red "No".
     */
    private String color(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }

}
