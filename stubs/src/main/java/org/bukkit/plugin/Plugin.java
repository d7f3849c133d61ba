// Stand-in for Bukkit's Plugin interface: what bStats and the PluginManager ask of a plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {

    PluginDescriptionFile getDescription();

    Logger getLogger();

    boolean isEnabled();
}
