// Stand-in for Bukkit's Command: a command that a plugin's plugin.yml declares, with its executor.
package org.bukkit.command;

public class Command {

    private final String name;
    private CommandExecutor executor;

    public Command(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public CommandExecutor getExecutor(){
        return executor;
    }

    public void setExecutor(CommandExecutor executor){
        this.executor = executor;
    }
}
