/*
 * Handles /playerinfo, which builds and opens a profile view of another online player's equipment,
 * hotbar and configured items. Console senders get only help and reload; players get help, reload,
 * toggle and view, each behind its own permission. view creates an inventory held by a
 * ProfileInventoryHolder for the target and fills it from the gui and items data and the
 * ItemStackManager. It then opens the view and may start a timer that calls the plugin's update
 * methods until the view is no longer open. reload closes every open profile view, reloads
 * config.yml at once and reloads the two data files after a delay.
 */
package dev.drarefen.playerinformation.commands;

import dev.drarefen.playerinformation.ItemBuilder;
import dev.drarefen.playerinformation.PlayerInformation;
import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import dev.drarefen.playerinformation.holders.ProfileInventoryHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class InfoCommand implements CommandExecutor {

    /**
     * Source of the config, both data managers, the ItemStackManager and the update methods.
     */
    private PlayerInformation plugin;
    public InfoCommand(PlayerInformation plugin){
        this.plugin = plugin;
    }

    /**
     * Holds the names of players who used toggle. Being static, it is one set for the whole class
     * rather than per command instance. Each toggle call flips the caller's membership.
     */
    public static HashSet<String> toggle = new HashSet<>();
    /**
     * Last profile view built for each viewer name. Each view call replaces the entry, and nothing
     * here removes entries.
     */
    public HashMap<String, Inventory> inv = new HashMap<>();

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(cmd.getName().equalsIgnoreCase("playerinfo")){
            FileConfiguration config = plugin.getConfig();

            // Console senders can only get help or reload. Any other first argument falls through
            // to the player check below and returns false.
            if(!(sender instanceof Player)){
                if(args.length == 0){
                    List<String> help = plugin.getConfig().getStringList("messages.help-cmd");
                    for(String keys : help){
                        sender.sendMessage(color(keys));
                    }
                    // Returning false after the help lines also makes Bukkit print the command's
                    // usage text.
                    return false;
                }

                if(args[0].equalsIgnoreCase("reload")){
                    // Closing open profile views first means that any running refresh task sees a
                    // different top inventory on its next run and cancels itself.
                    for(Player all : Bukkit.getOnlinePlayers()){
                        Inventory inv = all.getOpenInventory().getTopInventory();
                        if(inv.getHolder() instanceof ProfileInventoryHolder){
                            all.closeInventory();
                        }
                    }
                    plugin.reloadConfig();
                    String msg = plugin.getConfig().getString("messages.reload");
                    if(msg != null){
                        sender.sendMessage(color(msg));
                    }
                    Bukkit.getConsoleSender().sendMessage("[PlayerInformation] Loading gui.yml items...");
                    Bukkit.getConsoleSender().sendMessage("[PlayerInformation] Loading items.yml items...");
                    // The data files are reloaded 40 ticks later, about two seconds at the normal
                    // 20 ticks per second, after the views above have closed. The console lines
                    // just before this only announce the pending load.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            plugin.getGUIManager().reloadData();
                            plugin.getItemsManager().reloadData();
                            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] gui.yml has been successfully loaded!");
                            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] items.yml has been successfully loaded!");
                        }
                    }.runTaskLater(plugin, 40);
                    return true;
                }
            }
            // Catches a console sender whose first argument is not reload; from here on the sender
            // is a player.
            if(!(sender instanceof Player)) return false;
            Player player = (Player) sender;
            if(args.length == 0){
                if(!player.hasPermission("playerinformation.help")){
                    String msg = config.getString("messages.no-permission");
                    if (msg != null) {
                        player.sendMessage(color(msg));
                    }
                    return true;
                }
                List<String> help = plugin.getConfig().getStringList("messages.help-cmd");
                for(String keys : help){
                    player.sendMessage(color(keys));
                }
                return false;
            }
            if(args[0].equalsIgnoreCase("reload")){
                if(!player.hasPermission("playerinformation.reload")){
                    String msg = config.getString("messages.no-permission");
                    if (msg != null) {
                        player.sendMessage(color(msg));
                    }
                    return true;
                }
                for(Player all : Bukkit.getOnlinePlayers()){
                    Inventory inv = all.getOpenInventory().getTopInventory();
                    if(inv.getHolder() instanceof ProfileInventoryHolder){
                        all.closeInventory();
                    }
                }
                plugin.reloadConfig();
                String msg = plugin.getConfig().getString("messages.reload");
                if(msg != null){
                    player.sendMessage(color(msg));
                }
                Bukkit.getConsoleSender().sendMessage("[PlayerInformation] Loading gui.yml items...");
                Bukkit.getConsoleSender().sendMessage("[PlayerInformation] Loading items.yml items...");
                // Same sequence as the console branch, but with a 20-tick delay.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        plugin.getGUIManager().reloadData();
                        plugin.getItemsManager().reloadData();
                        Bukkit.getConsoleSender().sendMessage("[PlayerInformation] gui.yml has been successfully loaded!");
                        Bukkit.getConsoleSender().sendMessage("[PlayerInformation] items.yml has been successfully loaded!");
                    }
                }.runTaskLater(plugin, 20);
                return true;
            }
            if(args[0].equalsIgnoreCase("toggle")){
                // sender and player are the same object here, so either one can be checked.
                if(!sender.hasPermission("playerinformation.toggle")){
                    String msg = plugin.getConfig().getString("messages.no-permission");
                    if (msg != null) {
                        player.sendMessage(color(msg));
                    }
                    return true;
                }
                // If the name is present, it is removed and toggle-enabled is sent. If it is
                // absent, it is added and toggle-blocked is sent.
                if(toggle.contains(player.getName())){
                    toggle.remove(player.getName());
                    List<String> messages = plugin.getConfig().getStringList("messages.toggle-enabled");
                    for(String keys : messages){
                        player.sendMessage(color(keys));
                    }
                    return true;
                } else {
                    toggle.add(player.getName());
                    List<String> messages = plugin.getConfig().getStringList("messages.toggle-blocked");
                    for(String keys : messages){
                        player.sendMessage(color(keys));
                    }
                    return true;
                }
            }
            if(args[0].equalsIgnoreCase("view")){
                // The argument count is checked before the permission, so a player without
                // playerinformation.view still sees the usage line when the name is missing.
                if(args.length < 2){
                    player.sendMessage(color("&c/playerinfo view <player>"));
                    return true;
                }
                if(!player.hasPermission("playerinformation.view")){
                    String msg = plugin.getConfig().getString("messages.no-permission");
                    if (msg != null) {
                        player.sendMessage(color(msg));
                    }
                    return true;
                }
                Player target = Bukkit.getServer().getPlayer(args[1]);
                // Compares the typed name with the viewer's own name, ignoring case. This runs
                // before the null check, so self-viewing is refused even though the target would
                // be found.
                if(plugin.getConfig().getBoolean("options.disable-selfviewing")){
                    if(args[1].equalsIgnoreCase(player.getName())){
                        String msg = PlaceholderAPI.setPlaceholders(player, plugin.getConfig().getString("messages.selfview"));
                        if(msg != null){
                            player.sendMessage(color(msg));
                        }
                        return true;
                    }
                }
                if(target == null){
                    String msg = plugin.getConfig().getString("messages.target-not-found");
                    if (msg != null) {
                        player.sendMessage(color(msg));
                    }
                    return true;
                }
                final FileConfiguration gui = plugin.getGUIManager().getData();
                final FileConfiguration items = plugin.getItemsManager().getData();

                // Colour codes are translated first, then the target's placeholders are filled in.
                String gname = PlaceholderAPI.setPlaceholders(target, color(gui.getString("GUI.title")));
                int gsize = gui.getInt("GUI.size");

                // The holder stores the target, which is how the update methods and the reload
                // loop later recognise a profile view and know whose data to show. gsize must be a
                // multiple of 9 for a chest-style inventory.
                Inventory inventory = Bukkit.createInventory(new ProfileInventoryHolder(target), gsize, gname);

                // Each fixed entry is placed only when its enabled flag is true. The close button
                // is the one item here that does not depend on the target.
                if(gui.getBoolean("items.main-hand.enabled")){
                    int slot = gui.getInt("items.main-hand.slot");

                    inventory.setItem(slot, plugin.getIStackManager().getMainHand(target));
                }

                if(gui.getBoolean("items.off-hand.enabled")){
                    int slot = gui.getInt("items.off-hand.slot");

                    inventory.setItem(slot, plugin.getIStackManager().getOffHand(target));
                }

                if(gui.getBoolean("items.helmet.enabled")){
                    int slot = gui.getInt("items.helmet.slot");

                    inventory.setItem(slot, plugin.getIStackManager().getHelmet(target));
                }

                if(gui.getBoolean("items.chestplate.enabled")){
                    int slot = gui.getInt("items.chestplate.slot");

                    inventory.setItem(slot, plugin.getIStackManager().getChestplate(target));
                }

                if(gui.getBoolean("items.leggings.enabled")){
                    int slot = gui.getInt("items.leggings.slot");

                    inventory.setItem(slot, plugin.getIStackManager().getLeggings(target));
                }

                if(gui.getBoolean("items.boots.enabled")){
                    int slot = gui.getInt("items.boots.slot");

                    inventory.setItem(slot, plugin.getIStackManager().getBoots(target));
                }

                if(gui.getBoolean("items.close-button.enabled")){
                    int slot = gui.getInt("items.close-button.slot");

                    inventory.setItem(slot, plugin.getIStackManager().getCloseButton());
                }

                if(gui.getBoolean("items.player-head.enabled")){
                    int slot = gui.getInt("items.player-head.slot");

                    inventory.setItem(slot, plugin.getIStackManager().getPlayerHead(target));
                }

                // All nine hotbar slots are written here without checking their enabled flags; the
                // periodic refresh writes only the enabled ones.
                int slot1 = gui.getInt("hotbar-items.slot-1.slot");
                int slot2 = gui.getInt("hotbar-items.slot-2.slot");
                int slot3 = gui.getInt("hotbar-items.slot-3.slot");
                int slot4 = gui.getInt("hotbar-items.slot-4.slot");
                int slot5 = gui.getInt("hotbar-items.slot-5.slot");
                int slot6 = gui.getInt("hotbar-items.slot-6.slot");
                int slot7 = gui.getInt("hotbar-items.slot-7.slot");
                int slot8 = gui.getInt("hotbar-items.slot-8.slot");
                int slot9 = gui.getInt("hotbar-items.slot-9.slot");

                inventory.setItem(slot1, plugin.getIStackManager().getHotbar1(target));
                inventory.setItem(slot2, plugin.getIStackManager().getHotbar2(target));
                inventory.setItem(slot3, plugin.getIStackManager().getHotbar3(target));
                inventory.setItem(slot4, plugin.getIStackManager().getHotbar4(target));
                inventory.setItem(slot5, plugin.getIStackManager().getHotbar5(target));
                inventory.setItem(slot6, plugin.getIStackManager().getHotbar6(target));
                inventory.setItem(slot7, plugin.getIStackManager().getHotbar7(target));
                inventory.setItem(slot8, plugin.getIStackManager().getHotbar8(target));
                inventory.setItem(slot9, plugin.getIStackManager().getHotbar9(target));

                // Each key directly under items in the items data becomes one item with its slot,
                // amount, placeholder-filled name and lore. Its material name is upper-cased
                // before the XMaterial lookup. When two keys share a slot, the one iterated later
                // wins.
                for(String keys : items.getConfigurationSection("items").getKeys(false)){
                    int slot = items.getInt("items." + keys + ".slot");
                    int amount = items.getInt("items." + keys + ".amount");

                    String name = PlaceholderAPI.setPlaceholders(target, items.getString("items." + keys + ".name"));
                    List<String> lore = PlaceholderAPI.setPlaceholders(target, items.getStringList("items." + keys + ".lore"));

                    ItemStack custom = XMaterial.matchXMaterial(items.getString("items." + keys + ".material").toUpperCase()).get().parseItem();
                    inventory.setItem(slot, new ItemStack(ItemBuilder.start(custom).amount(amount).name(name).lore(lore).build()));
                }

                // Runs after every placement, so only slots that are still empty receive the
                // filler. With gsize 27 and 12 slots already used, 15 slots get the fill item.
                if(gui.getBoolean("fill-inventory.enabled")){
                    for(int i = 0; i < gsize; i++){
                        if(inventory.getItem(i) == null){
                            inventory.setItem(i, plugin.getIStackManager().getFillItems());
                        }
                    }
                }

                // The sound is played at the viewer's location. An unrecognised name leaves
                // matchXSound empty, and then nothing plays.
                if(plugin.getConfig().getBoolean("sounds.on-open.enabled")){
                    String soundName = plugin.getConfig().getString("sounds.on-open.name").toUpperCase();
                    float volume = (float) plugin.getConfig().getDouble("sounds.on-open.volume");
                    float pitch = (float) plugin.getConfig().getDouble("sounds.on-open.pitch");
                    Location loc = player.getLocation();
                    XSound.matchXSound(soundName).ifPresent(sound -> {
                        sound.play(loc, volume, pitch);
                    });
                }

                // The stored entry is the same object as inventory, so openInventory receives the
                // view just built.
                inv.put(player.getName(), inventory);
                player.openInventory(inv.get(player.getName()));
                // The message is built with the target's placeholders even when
                // options.disable-open-msg suppresses sending it.
                String msg = PlaceholderAPI.setPlaceholders(target, plugin.getConfig().getString("messages.open"));

                if(!plugin.getConfig().getBoolean("options.disable-open-msg")){
                    player.sendMessage(color(msg));
                }
                // Another plugin may cancel the open, so the timer starts only if the profile view
                // actually became the top inventory.
                Inventory topInventory = player.getOpenInventory().getTopInventory();
                if(topInventory.getHolder() instanceof ProfileInventoryHolder){
                    // interval is in ticks; with 20, the view refreshes about once per second.
                    int interval = plugin.getConfig().getInt("auto-refresh.interval");
                    if(plugin.getConfig().getBoolean("auto-refresh.enabled")){
                        // The first run is immediate (delay 0), then one run every interval ticks,
                        // until the viewer no longer has this view open.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // This also stops the task when the viewer opens a newer profile
                                // view, because each view call builds a fresh inventory that no
                                // longer equals this one.
                                if(!inventory.equals(player.getOpenInventory().getTopInventory())){
                                    cancel();
                                    return;
                                }
                                // gui is the data object captured when this view was built, and it
                                // decides whether the head is refreshed.
                                plugin.getIStackManager().getCustomItems(player);
                                plugin.updateHotbarItems(player);
                                plugin.updateInformation(player);
                                if(gui.getBoolean("items.player-head.enabled")){
                                    plugin.updateHead(player);
                                }
                            }
                        }.runTaskTimer(plugin, 0, interval);
                    }
                }
                return true;
            }
        }
        // Reached for an unrecognised player subcommand or a different command name, so Bukkit
        // shows the usage text.
        return false;
    }

    private String color(String s){
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
