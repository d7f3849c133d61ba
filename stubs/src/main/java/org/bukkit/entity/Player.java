// Stand-in for Bukkit's Player: a named player with permissions, sneaking, an inventory and an open
// view; messages are printed on the console as "[NAME] text".
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import java.util.HashSet;
import java.util.Set;

public class Player extends Entity implements CommandSender, InventoryHolder {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final InventoryView crafting = new InventoryView(this, new Inventory(this, 5, "Crafting"));
    private InventoryView view = crafting;
    public final Set<String> permissions = new HashSet<>();
    public boolean sneaking;

    public Player(String name, Location location){
        super(location);
        this.name = name;
    }

    @Override
    public String getName(){
        return name;
    }

    @Override
    public void sendMessage(String message){
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    /**
     * Granted to this player, or given default true by a plugin.yml.
     */
    @Override
    public boolean hasPermission(String permission){
        return permissions.contains(permission) || Bukkit.getServer().isDefaultPermission(permission);
    }

    public boolean isSneaking(){
        return sneaking;
    }

    @Override
    public PlayerInventory getInventory(){
        return inventory;
    }

    /**
     * The item in the held slot, the first of the hotbar, or AIR.
     */
    public ItemStack getItemInHand(){
        ItemStack item = inventory.getItem(0);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public InventoryView getOpenInventory(){
        return view;
    }

    public InventoryView openInventory(Inventory top){
        view = new InventoryView(this, top);
        return view;
    }

    public void closeInventory(){
        view = crafting;
    }

    public boolean performCommand(String command){
        return Bukkit.dispatchCommand(this, command);
    }
}
