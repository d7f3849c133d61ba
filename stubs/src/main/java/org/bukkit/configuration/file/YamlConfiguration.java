// Stand-in for Bukkit's YamlConfiguration: loads a yml file through SnakeYAML.
package org.bukkit.configuration.file;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration(Map<String, Object> data){
        super(data);
    }

    /**
     * The file's values; a missing file gives an empty configuration, and one that can't be read
     * is reported on the console and gives an empty one too.
     */
    public static YamlConfiguration loadConfiguration(File file){
        Map<String, Object> data = new LinkedHashMap<>();
        if(file.exists()){
            try(InputStream in = Files.newInputStream(file.toPath())){
                Map<String, Object> loaded = new Yaml().load(in);
                if(loaded != null){
                    data = loaded;
                }
            } catch(Exception e){
                Bukkit.getServer().print("Cannot load " + file + ": " + e);
            }
        }
        return new YamlConfiguration(data);
    }
}
