// Stand-in for Bukkit's PluginDescriptionFile: plugin.yml's name, main, version, commands and
// permissions, read through SnakeYAML.
package org.bukkit.plugin;

import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream stream){
        this.yml = new Yaml().load(stream);
    }

    /**
     * A stand-in plugin that has a name and nothing else.
     */
    public PluginDescriptionFile(String name){
        this.yml = Collections.singletonMap("name", name);
    }

    public String getName(){
        // A missing key gives the string "null" here, whereas Bukkit refuses a plugin.yml that
        // lacks name, main or version.
        return String.valueOf(yml.get("name"));
    }

    public String getMain(){
        return String.valueOf(yml.get("main"));
    }

    public String getVersion(){
        return String.valueOf(yml.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands(){
        Object commands = yml.get("commands");
        return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions(){
        Object permissions = yml.get("permissions");
        return permissions instanceof Map ? (Map<String, Map<String, Object>>) permissions : Collections.emptyMap();
    }
}
