/*
 * Keeps gui.yml from the plugin data folder loaded as a FileConfiguration, which the item-building
 * code reads names, lores and materials from. setup must run first, because it assigns both the
 * file and the configuration, and both stay null until then. If the file is missing, the bundled
 * default is written out and then loaded.
 */
package dev.drarefen.playerinformation.manager;

import dev.drarefen.playerinformation.PlayerInformation;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

public class GUIManager implements Listener {

    private PlayerInformation plugin;

    public GUIManager(PlayerInformation plugin){
        this.plugin = plugin;
    }

    public FileConfiguration gui;
    public File cfg;

    public void setup() throws IOException {
        if(!plugin.getDataFolder().exists()){
            plugin.getDataFolder().mkdir();
        }
        cfg = new File(plugin.getDataFolder(), "gui.yml");
        if(!cfg.exists()){
            // With false, saveResource does not overwrite, and this branch only runs when the file
            // is absent.
            plugin.saveResource("gui.yml", false);
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] The gui.yml has not been found!");
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] Creating the gui.yml...");
        }
        gui = YamlConfiguration.loadConfiguration(cfg);
    }

    public FileConfiguration getData(){
        return gui;
    }

    public void saveData(){
        try {
            // Writes the in-memory configuration over gui.yml. An IO failure only prints to the
            // console, so callers cannot tell it happened.
            gui.save(cfg);
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] Could not save the gui.yml.");
        }
    }

    public void reloadData(){
        // Re-reads from cfg, so setup must already have run; edits made through getData and not
        // saved are dropped.
        gui = YamlConfiguration.loadConfiguration(cfg);
    }

}
