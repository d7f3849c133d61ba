// Stand-in for Bukkit's ConfigurationSection: reads values by dotted path out of the maps that
// SnakeYAML loads, falling back on the defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads walk the dotted path through nested maps, then try defaults kept flat by full path; a
 * section from getConfigurationSection has no defaults, unlike Bukkit's child sections, which see
 * the root's.
 */
public class ConfigurationSection {

    protected final Map<String, Object> data;
    protected final Map<String, Object> defaults = new LinkedHashMap<>();

    public ConfigurationSection(Map<String, Object> data){
        this.data = data;
    }

    private static Object find(Map<String, Object> map, String path){
        Object value = map;
        for(String key : path.split("\\.")){
            if(!(value instanceof Map)){
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    /**
     * Puts the value at the path, making the sections on the way.
     */
    @SuppressWarnings("unchecked")
    protected void set(String path, Object value){
        Map<String, Object> map = data;
        String[] keys = path.split("\\.");
        for(int i = 0; i < keys.length - 1; i++){
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        map.put(keys[keys.length - 1], value);
    }

    private Object get(String path){
        Object value = find(data, path);
        return value != null ? value : defaults.get(path);
    }

    public boolean isSet(String path){
        return find(data, path) != null;
    }

    public void addDefault(String path, Object value){
        defaults.put(path, value);
    }

    /**
     * The keys of this section; only the top level (deep false) is asked for.
     */
    public Set<String> getKeys(boolean deep){
        // Ignores deep, unlike Bukkit, which adds nested paths when it is true.
        return data.keySet();
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path){
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    public String getString(String path){
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public int getInt(String path){
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path){
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path){
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def){
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public List<String> getStringList(String path){
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if(value instanceof List){
            for(Object line : (List<?>) value){
                if(line != null){
                    list.add(line.toString());
                }
            }
        }
        return list;
    }
}
