// Stand-in for Bukkit's static entry point: every call goes to the running stand-in Server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

import java.util.Collection;

public final class Bukkit {

    static Server server;

    private Bukkit(){
    }

    public static Server getServer(){
        return server;
    }

    public static String getVersion(){
        return server.version;
    }

    public static String getName(){
        return Server.NAME;
    }

    /**
     * The stand-in has no sign-in service, so it runs in offline mode.
     */
    public static boolean getOnlineMode(){
        return false;
    }

    public static Collection<? extends Player> getOnlinePlayers(){
        return server.getOnlinePlayers();
    }

    public static ConsoleCommandSender getConsoleSender(){
        return server.getConsoleSender();
    }

    public static BukkitScheduler getScheduler(){
        return server;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, String title){
        return new Inventory(holder, size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine){
        return server.dispatchCommand(sender, commandLine);
    }
}
