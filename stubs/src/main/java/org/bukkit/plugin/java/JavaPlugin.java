// Stand-in for Bukkit's JavaPlugin: a plugin's data folder, config.yml, bundled resources,
// commands and enabled state.
package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class JavaPlugin implements Plugin {

    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader loader;
    private FileConfiguration config;
    private boolean enabled;
    private final Map<String, Command> commands = new HashMap<>();

    /**
     * What the server gives a plugin before enabling it: plugin.yml, plugins/NAME/ and the jar's
     * class loader (null for the stand-in plugins, which have no jar).
     */
    public void init(PluginDescriptionFile description, File dataFolder, URLClassLoader loader){
        this.description = description;
        this.dataFolder = dataFolder;
        this.loader = loader;
        for(String name : description.getCommands().keySet()){
            commands.put(name, new Command(name));
        }
    }

    /**
     * Runs when the plugin is enabled; a plugin overrides it.
     */
    public void onEnable(){
    }

    /**
     * Runs when the plugin is disabled; a plugin overrides it.
     */
    public void onDisable(){
    }

    @Override
    public boolean isEnabled(){
        return enabled;
    }

    /**
     * Enabling calls onEnable, disabling calls onDisable; setting the state it has does nothing.
     */
    public void setEnabled(boolean enabled){
        if(this.enabled != enabled){
            this.enabled = enabled;
            if(enabled){
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public PluginDescriptionFile getDescription(){
        return description;
    }

    @Override
    public Logger getLogger(){
        return Logger.getLogger(description.getName());
    }

    public File getDataFolder(){
        return dataFolder;
    }

    public Command getCommand(String name){
        return commands.get(name);
    }

    public FileConfiguration getConfig(){
        if(config == null){
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig(){
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig(){
        if(!new File(dataFolder, "config.yml").exists()){
            saveResource("config.yml", false);
        }
    }

    /**
     * Copies the jar's file into the data folder, unless it is there and replace is off.
     */
    public void saveResource(String name, boolean replace){
        URL resource = loader.findResource(name);
        if(resource == null){
            throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
        }
        File out = new File(dataFolder, name);
        if(out.exists() && !replace){
            return;
        }
        out.getParentFile().mkdirs();
        try(InputStream in = resource.openStream()){
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch(IOException e){
            throw new UncheckedIOException(e);
        }
    }
}
