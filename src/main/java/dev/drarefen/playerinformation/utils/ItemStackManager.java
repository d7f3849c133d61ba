/*
 * Builds the ItemStacks shown in a player profile view: hands, armour, the nine hotbar slots, a
 * head, a close button, a filler and configured custom items. Text and materials come from gui.yml
 * through the GUIManager, or from items.yml through the ItemsManager for custom items, and each
 * method fetches the configuration on every call, so a reload applies to the next build. Slot
 * methods return the player's real item when one is present, and otherwise a configured
 * placeholder whose name and lore are resolved through PlaceholderAPI for that player. Material
 * names are upper-cased and matched with XMaterial, and get() throws when no material matches.
 */
package dev.drarefen.playerinformation.utils;

import dev.drarefen.playerinformation.ItemBuilder;
import dev.drarefen.playerinformation.PlayerInformation;
import com.cryptomorin.xseries.XMaterial;
import dev.drarefen.playerinformation.holders.ProfileInventoryHolder;

import java.util.List;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStackManager {

    /**
     * Gives access to both configuration managers, which every builder reads through at call time.
     */
    private PlayerInformation plugin;

    public ItemStackManager(PlayerInformation plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns the held main-hand item, or, when the hand is empty, a stack of
     * items.main-hand.material whose name and lore are resolved for this player.
     */
    public ItemStack getMainHand(Player player) {
        FileConfiguration gui = plugin.getGUIManager().getData();
        // An empty hand reports AIR, which selects the placeholder branch.
        if (player.getItemInHand().getType() == Material.AIR || player.getItemInHand() == null) {
            String name = gui.getString("items.main-hand.name");
            List<String> lore = gui.getStringList("items.main-hand.lore");

            // matchXMaterial returns an Optional, so a material name it does not know makes get()
            // throw here.
            ItemStack hand = XMaterial.matchXMaterial(gui.getString("items.main-hand.material").toUpperCase()).get().parseItem();
            ItemMeta hm = hand.getItemMeta();
            // PlaceholderAPI fills in the player's values, for example a balance placeholder in
            // the name, before the meta is set.
            hm.setDisplayName(PlaceholderAPI.setPlaceholders(player, name));
            hm.setLore(PlaceholderAPI.setPlaceholders(player, lore));
            hand.setItemMeta(hm);

            return hand;
        } else {
            // A held item is returned as Bukkit gives it, with no configured name or lore applied.
            ItemStack hand = player.getItemInHand();
            return hand;
        }
    }

    /**
     * A 1.8 server has no off-hand, so the fill item stands in. From 1.9 on the real off-hand
     * item or its placeholder is returned.
     */
    public ItemStack getOffHand(Player player) {

        // The version is matched by substring of Bukkit.getVersion().
        if(Bukkit.getVersion().contains("(MC: 1.8")) {
            // Any version text containing '(MC: 1.8' matches, so every 1.8 patch release takes
            // this branch.
            return getFillItems();
        }

        //if your server is 1.9 users and above, accept the status of the offhand.
        else {
            FileConfiguration gui = plugin.getGUIManager().getData();
            // Only after the 1.8 check is getItemInOffHand reached. An empty off-hand reports AIR
            // and gets the items.off-hand placeholder.
            if (player.getInventory().getItemInOffHand().getType() == Material.AIR || player.getInventory().getItemInOffHand() == null) {
                String name = gui.getString("items.off-hand.name");
                List<String> lore = gui.getStringList("items.off-hand.lore");

                ItemStack offhand = XMaterial.matchXMaterial(gui.getString("items.off-hand.material").toUpperCase()).get().parseItem();
                ItemMeta om = offhand.getItemMeta();
                om.setDisplayName(PlaceholderAPI.setPlaceholders(player, name));
                om.setLore(PlaceholderAPI.setPlaceholders(player, lore));
                offhand.setItemMeta(om);

                return offhand;
            } else {
                // A real off-hand item is returned without any configured text.
                ItemStack offhand = player.getInventory().getItemInOffHand();
                return offhand;
            }
        }
    }

    /**
     * Returns the worn helmet, or a placeholder from items.helmet when the slot returns null.
     */
    public ItemStack getHelmet(Player player) {
        FileConfiguration gui = plugin.getGUIManager().getData();
        // Only null counts as empty here, unlike the hand methods that test for AIR, so an AIR
        // stack returned by the slot goes to the else branch and is returned as it is.
        if (player.getInventory().getHelmet() == null) {
            String name = gui.getString("items.helmet.name");
            List<String> lore = gui.getStringList("items.helmet.lore");

            // The placeholder stack comes from XMaterial's parseItem, and its meta is then
            // replaced with the resolved name and lore.
            ItemStack helmet = XMaterial.matchXMaterial(gui.getString("items.helmet.material").toUpperCase()).get().parseItem();
            ItemMeta hm = helmet.getItemMeta();
            hm.setDisplayName(PlaceholderAPI.setPlaceholders(player, name));
            hm.setLore(PlaceholderAPI.setPlaceholders(player, lore));
            helmet.setItemMeta(hm);

            return helmet;

        } else {
            ItemStack helmet = player.getInventory().getHelmet();
            return helmet;
        }
    }

    /**
     * Returns the worn chestplate, or, when the slot is null, a stack built from items.chestplate
     * with the player's placeholders resolved.
     */
    public ItemStack getChestplate(Player player) {
        FileConfiguration gui = plugin.getGUIManager().getData();
        // Same null-only emptiness test as the helmet, with no AIR check.
        if (player.getInventory().getChestplate() == null) {
            String name = gui.getString("items.chestplate.name");
            List<String> lore = gui.getStringList("items.chestplate.lore");

            ItemStack chestplate = XMaterial.matchXMaterial(gui.getString("items.chestplate.material").toUpperCase()).get().parseItem();
            ItemMeta cm = chestplate.getItemMeta();
            cm.setDisplayName(PlaceholderAPI.setPlaceholders(player, name));
            cm.setLore(PlaceholderAPI.setPlaceholders(player, lore));
            chestplate.setItemMeta(cm);

            return chestplate;

        } else {
            // A worn chestplate is passed through untouched.
            ItemStack chestplate = player.getInventory().getChestplate();
            return chestplate;
        }
    }

    /**
     * Returns the worn leggings, or, when that slot is null, the configured items.leggings
     * placeholder.
     */
    public ItemStack getLeggings(Player player) {
        FileConfiguration gui = plugin.getGUIManager().getData();
        if (player.getInventory().getLeggings() == null) {
            String name = gui.getString("items.leggings.name");
            List<String> lore = gui.getStringList("items.leggings.lore");

            // For a material value such as 'leather_leggings', toUpperCase gives
            // 'LEATHER_LEGGINGS' before the XMaterial lookup, so the config may use either case.
            ItemStack leggings = XMaterial.matchXMaterial(gui.getString("items.leggings.material").toUpperCase()).get().parseItem();
            ItemMeta lm = leggings.getItemMeta();
            lm.setDisplayName(PlaceholderAPI.setPlaceholders(player, name));
            lm.setLore(PlaceholderAPI.setPlaceholders(player, lore));
            leggings.setItemMeta(lm);

            return leggings;

        } else {
            ItemStack leggings = player.getInventory().getLeggings();
            return leggings;
        }
    }

    /**
     * Returns the worn boots, or, when the slot is null, an items.boots placeholder with resolved
     * name and lore.
     */
    public ItemStack getBoots(Player player) {
        FileConfiguration gui = plugin.getGUIManager().getData();
        // As with the other armour pieces, a non-null stack is returned even if its type is AIR.
        if (player.getInventory().getBoots() == null) {
            String name = gui.getString("items.boots.name");
            List<String> lore = gui.getStringList("items.boots.lore");

            ItemStack boots = XMaterial.matchXMaterial(gui.getString("items.boots.material").toUpperCase()).get().parseItem();
            ItemMeta bm = boots.getItemMeta();
            bm.setDisplayName(PlaceholderAPI.setPlaceholders(player, name));
            bm.setLore(PlaceholderAPI.setPlaceholders(player, lore));
            boots.setItemMeta(bm);

            return boots;

        } else {
            ItemStack boots = player.getInventory().getBoots();
            return boots;
        }
    }

    /**
     * Builds the close button from items.close-button. It takes no player, so its name and lore go
     * to ItemBuilder without any PlaceholderAPI step.
     */
    public ItemStack getCloseButton(){
        FileConfiguration gui = plugin.getGUIManager().getData();

        String name = gui.getString("items.close-button.name");
        // getInt yields 0 when the key is missing, and that 0 is passed to the builder as the
        // stack size.
        int amount = gui.getInt("items.close-button.amount");
        List<String> lore = gui.getStringList("items.close-button.lore");

        ItemStack close = XMaterial.matchXMaterial(gui.getString("items.close-button.material").toUpperCase()).get().parseItem();

        // The builder's result is wrapped in a new ItemStack made from it, and that copy is what
        // callers receive.
        return new ItemStack(ItemBuilder.start(close)
                .name(name)
                .amount(amount)
                .lore(lore)
                .build());
    }

    /**
     * Builds a skull owned by the player's name, with amount, name and lore taken from
     * items.player-head.
     */
    public ItemStack getPlayerHead(Player player){

        FileConfiguration gui = plugin.getGUIManager().getData();
        // The name is resolved once here, before colouring.
        String name = PlaceholderAPI.setPlaceholders(player, gui.getString("items.player-head.name"));
        int amount = gui.getInt("items.player-head.amount");
        List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("items.player-head.lore"));

        // The material comes from XMaterial and the stack size from config. The head is built
        // directly instead of through matchXMaterial, so the config has no material key for it.
        ItemStack head = new ItemStack(XMaterial.PLAYER_HEAD.parseMaterial(), amount, (short) 3);
        SkullMeta hm = (SkullMeta) head.getItemMeta();

        // The owner is set by name, which decides whose skin the head shows.
        hm.setOwner(player.getName());
        // Translates & codes on the already resolved name, then passes it through PlaceholderAPI a
        // second time, so text produced by the first pass is resolved again.
        hm.setDisplayName(PlaceholderAPI.setPlaceholders(player, this.color(name)));
        // Lore goes through the same order: resolved when read, coloured, then resolved again.
        hm.setLore(PlaceholderAPI.setPlaceholders(player, this.color(lore)));
        head.setItemMeta(hm);

        return head;
    }

    /**
     * Writes every entry under items in items.yml straight into the caller's open profile view at
     * its configured slot. Text is resolved for the player the view shows, not for the viewer. It
     * always returns null, so it is called for this side effect.
     */
    public ItemStack getCustomItems(Player player){
        FileConfiguration items = plugin.getItemsManager().getData();

        Inventory inv = player.getOpenInventory().getTopInventory();

        // Nothing is written unless the caller currently has a profile view open.
        if(inv.getHolder() instanceof ProfileInventoryHolder){
            ProfileInventoryHolder holder = (ProfileInventoryHolder) inv.getHolder();
            // target is the profile's subject, so placeholders show that player's data even when
            // someone else is viewing.
            Player target = holder.getPlayer();

            // getKeys(false) yields only the direct children of items, one per custom item. If
            // items.yml has no items section, getConfigurationSection returns null.
            for(String keys : items.getConfigurationSection("items").getKeys(false)){

                String name = items.getString("items." + keys + ".name");
                List<String> lore = items.getStringList("items." + keys + ".lore");
                int amount = items.getInt("items." + keys + ".amount");
                // slot is a raw index into the view. Two entries with the same slot both get
                // written, and whichever comes later in iteration replaces the earlier one.
                int slot = items.getInt("items." + keys + ".slot");

                ItemStack custom = XMaterial.matchXMaterial(items.getString("items." + keys + ".material").toUpperCase()).get().parseItem();

                // For an entry with slot 13 and amount 2, a two-item stack with the target's
                // resolved name and lore lands in index 13 of the open view.
                inv.setItem(slot, new ItemStack(ItemBuilder.start(custom)
                        .name(PlaceholderAPI.setPlaceholders(target, name))
                        .lore(PlaceholderAPI.setPlaceholders(target, lore))
                        .amount(amount)
                        .build()));
            }
        }
        return null;
    }

    /**
     * Builds the filler stack from fill-inventory with name and amount only: it sets no lore and
     * resolves no placeholders.
     */
    public ItemStack getFillItems(){
        FileConfiguration gui = plugin.getGUIManager().getData();

        String name = gui.getString("fill-inventory.name");
        int amount = gui.getInt("fill-inventory.amount");

        // fill-inventory.material must name a material XMaterial knows, or get() throws.
        ItemStack fill = XMaterial.matchXMaterial(gui.getString("fill-inventory.material").toUpperCase()).get().parseItem();

        return new ItemStack(ItemBuilder.start(fill)
                .name(name)
                .amount(amount)
                .build());
    }

    //HOTBAR
    public ItemStack getHotbar1(Player player){
        // Returns null when hotbar-items.slot-1.enabled is false or missing, since getBoolean
        // defaults to false. Otherwise it returns the item at inventory index 0, or the configured
        // empty placeholder.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-1.enabled")){
            // Here null is checked before getType, so an empty slot reported either as null or as
            // AIR picks the placeholder.
            if(player.getInventory().getItem(0) != null && player.getInventory().getItem(0).getType() != Material.AIR){
                ItemStack hotbar = player.getInventory().getItem(0);
                return hotbar;
            } else {
                // The placeholder's name and lore are resolved before reaching the builder, which
                // then only sets them.
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-1.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-1.empty.lore"));
                int amount = gui.getInt("hotbar-items.slot-1.empty.amount");

                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-1.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            return null;
        }
    }

    public ItemStack getHotbar2(Player player){
        // Config key slot-2 reads inventory index 1; each slot-N method reads index N-1.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-2.enabled")){
            if(player.getInventory().getItem(1) != null && player.getInventory().getItem(1).getType() != Material.AIR){
                ItemStack hotbar = player.getInventory().getItem(1);
                return hotbar;
            } else {
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-2.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-2.empty.lore"));
                int amount = gui.getInt("hotbar-items.slot-2.empty.amount");

                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-2.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            // A disabled slot gives null, and the caller is left to decide what goes in that
            // place.
            return null;
        }
    }

    public ItemStack getHotbar3(Player player){
        // slot-3 maps to inventory index 2, following the same N-1 rule.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-3.enabled")){
            if(player.getInventory().getItem(2) != null && player.getInventory().getItem(2).getType() != Material.AIR){
                ItemStack hotbar = player.getInventory().getItem(2);
                return hotbar;
            } else {
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-3.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-3.empty.lore"));
                // A missing empty.amount reads as 0 for the placeholder stack.
                int amount = gui.getInt("hotbar-items.slot-3.empty.amount");

                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-3.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            return null;
        }
    }

    public ItemStack getHotbar4(Player player){
        // slot-4 reads inventory index 3.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-4.enabled")){
            if(player.getInventory().getItem(3) != null && player.getInventory().getItem(3).getType() != Material.AIR){
                // An occupied slot is returned as the player's own stack, not rebuilt from config.
                ItemStack hotbar = player.getInventory().getItem(3);
                return hotbar;
            } else {
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-4.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-4.empty.lore"));
                int amount = gui.getInt("hotbar-items.slot-4.empty.amount");

                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-4.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            return null;
        }
    }

    public ItemStack getHotbar5(Player player){
        // slot-5 reads inventory index 4.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-5.enabled")){
            if(player.getInventory().getItem(4) != null && player.getInventory().getItem(4).getType() != Material.AIR){
                ItemStack hotbar = player.getInventory().getItem(4);
                return hotbar;
            } else {
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-5.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-5.empty.lore"));
                int amount = gui.getInt("hotbar-items.slot-5.empty.amount");

                // Every slot has its own empty.material key, so each placeholder can use a
                // different material.
                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-5.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            return null;
        }
    }

    public ItemStack getHotbar6(Player player){
        // slot-6 reads inventory index 5.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-6.enabled")){
            if(player.getInventory().getItem(5) != null && player.getInventory().getItem(5).getType() != Material.AIR){
                ItemStack hotbar = player.getInventory().getItem(5);
                return hotbar;
            } else {
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-6.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-6.empty.lore"));
                int amount = gui.getInt("hotbar-items.slot-6.empty.amount");

                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-6.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            return null;
        }
    }

    public ItemStack getHotbar7(Player player){
        // slot-7 reads inventory index 6.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-7.enabled")){
            if(player.getInventory().getItem(6) != null && player.getInventory().getItem(6).getType() != Material.AIR){
                ItemStack hotbar = player.getInventory().getItem(6);
                return hotbar;
            } else {
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-7.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-7.empty.lore"));
                int amount = gui.getInt("hotbar-items.slot-7.empty.amount");

                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-7.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            return null;
        }
    }

    public ItemStack getHotbar8(Player player){
        // slot-8 reads inventory index 7.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-8.enabled")){
            if(player.getInventory().getItem(7) != null && player.getInventory().getItem(7).getType() != Material.AIR){
                ItemStack hotbar = player.getInventory().getItem(7);
                return hotbar;
            } else {
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-8.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-8.empty.lore"));
                int amount = gui.getInt("hotbar-items.slot-8.empty.amount");

                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-8.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            return null;
        }
    }

    public ItemStack getHotbar9(Player player){
        // slot-9 reads inventory index 8, the last hotbar index.
        FileConfiguration gui = plugin.getGUIManager().getData();
        if(gui.getBoolean("hotbar-items.slot-9.enabled")){
            if(player.getInventory().getItem(8) != null && player.getInventory().getItem(8).getType() != Material.AIR){
                ItemStack hotbar = player.getInventory().getItem(8);
                return hotbar;
            } else {
                String name = PlaceholderAPI.setPlaceholders(player, gui.getString("hotbar-items.slot-9.empty.name"));
                List<String> lore = PlaceholderAPI.setPlaceholders(player, gui.getStringList("hotbar-items.slot-9.empty.lore"));
                int amount = gui.getInt("hotbar-items.slot-9.empty.amount");

                ItemStack empty = XMaterial.matchXMaterial(gui.getString("hotbar-items.slot-9.empty.material").toUpperCase()).get().parseItem();
                return new ItemStack(ItemBuilder.start(empty)
                        .name(name)
                        .lore(lore)
                        .amount(amount)
                        .build());
            }
        } else {
            // With slot-9 disabled, null is returned whatever the player holds there.
            return null;
        }
    }

    //Hotbar end

    private String color(String s){
        // & is the alternate code character, so '&cName' becomes the section-sign colour form that
        // the client renders as coloured text.
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    private List<String> color(List<String> lore){
        // Maps each lore line through color(String) and collects the results into a new list,
        // leaving the input list unchanged.
        return lore.stream().map(this::color).collect(Collectors.toList());
    }
}
