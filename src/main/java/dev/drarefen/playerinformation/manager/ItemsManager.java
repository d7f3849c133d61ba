/*
 * Loads items.yml from the plugin data folder into a FileConfiguration whose items section lists
 * the custom items placed into a profile view. The file and configuration fields are null until
 * setup runs, and setup copies the bundled default into the data folder when no file exists yet.
 * getData, saveData and reloadData all work on what setup assigned.
 */
package dev.drarefen.playerinformation.manager;

import dev.drarefen.playerinformation.PlayerInformation;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;

public class ItemsManager implements Listener {

    private PlayerInformation plugin;

    public ItemsManager(PlayerInformation plugin){
        this.plugin = plugin;
    }

    public FileConfiguration items;
    public File cfg;

    public void setup() throws IOException {
        if(!plugin.getDataFolder().exists()){
            plugin.getDataFolder().mkdir();
        }
        cfg = new File(plugin.getDataFolder(), "items.yml");
        if(!cfg.exists()){
            // false keeps an existing file from being replaced, although this branch is reached
            // only when the file does not exist.
            plugin.saveResource("items.yml", false);
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] The items.yml has not been found!");
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] Creating the items.yml...");
        }
        // The same load call serves both a freshly copied default and a file that already existed.
        items = YamlConfiguration.loadConfiguration(cfg);
    }

    public FileConfiguration getData(){
        return items;
    }

    public void saveData(){
        try {
            // A failed write is only reported to the console and is not rethrown.
            items.save(cfg);
        } catch (IOException e) {
            Bukkit.getConsoleSender().sendMessage("[PlayerInformation] Could not save the items.yml.");
        }
    }

    public void reloadData(){
        // Replaces the configuration object, so code holding the old getData result keeps seeing
        // the old values.
        items = YamlConfiguration.loadConfiguration(cfg);
    }

}
