// Stand-in for Bukkit's FileConfiguration: a configuration that is saved to a yml file through
// SnakeYAML.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class FileConfiguration extends ConfigurationSection {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public FileConfiguration(Map<String, Object> data){
        super(data);
    }

    public YamlConfigurationOptions options(){
        return options;
    }

    /**
     * Writes the header as comments, then the values, and the defaults not yet set when
     * copyDefaults is on. The folders on the way are made.
     */
    public void save(File file) throws IOException {
        if(options.copyDefaults()){
            for(Map.Entry<String, Object> entry : defaults.entrySet()){
                if(!isSet(entry.getKey())){
                    set(entry.getKey(), entry.getValue());
                }
            }
        }
        StringBuilder text = new StringBuilder();
        if(options.header() != null){
            for(String line : options.header().split("\n")){
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(dumper).dump(data));
        if(file.getAbsoluteFile().getParentFile() != null){
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
