// Stand-in for Bukkit's ConsoleCommandSender: prints on the stand-in server's console and may do
// everything.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public String getName(){
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message){
        Bukkit.getServer().print(message);
    }

    @Override
    public boolean hasPermission(String permission){
        return true;
    }
}
