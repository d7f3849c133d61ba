// Stand-in for Bukkit's PluginManager: finds plugins by name, registers @EventHandler methods and
// calls them in EventPriority order, and disables plugins.
package org.bukkit.plugin;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;

        Handler(Plugin plugin, Listener listener, Method method){
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }

    public void addPlugin(Plugin plugin){
        plugins.put(plugin.getDescription().getName(), plugin);
    }

    public Collection<Plugin> getPlugins(){
        return plugins.values();
    }

    public Plugin getPlugin(String name){
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin){
        // Only public methods, inherited ones included, are found here, while Bukkit also
        // registers the listener class's own non-public handlers.
        for(Method method : listener.getClass().getMethods()){
            if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1){
                handlers.add(new Handler(plugin, listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.method.getAnnotation(EventHandler.class).priority()));
    }

    /**
     * Hands the event to every handler of an enabled plugin that takes its type. A handler that
     * throws is reported, and the others still run.
     */
    public void callEvent(Event event){
        for(Handler handler : new ArrayList<>(handlers)){
            if(handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)){
                try {
                    handler.method.invoke(handler.listener, event);
                } catch(InvocationTargetException e){
                    Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getDescription().getName() + ": " + e.getCause());
                    e.getCause().printStackTrace();
                } catch(IllegalAccessException e){
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Bukkit also unregisters the plugin's listeners and cancels its tasks, but here they stay,
     * and callEvent merely skips them while the plugin is disabled.
     */
    public void disablePlugin(Plugin plugin){
        ((JavaPlugin) plugin).setEnabled(false);
    }
}
