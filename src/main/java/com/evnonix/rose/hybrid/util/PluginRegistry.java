package com.evnonix.rose.hybrid.util;

import com.evnonix.rose.hybrid.plugin.BridgePlugin;

import java.util.HashMap;

/**
 * Keeps plugins keyed by getName, so registering a second plugin with the same name replaces the
 * first.
 */
public final class PluginRegistry {

    private HashMap<String, BridgePlugin> plugins;

    public PluginRegistry() {
        this.plugins = new HashMap<>();
    }

    public final void register(BridgePlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public final BridgePlugin find(String name) {
        return plugins.get(name);
    }

    /**
     * Calls release on each registered plugin but keeps them all in the map.
     */
    public final void releaseAll() {
        for (String s : plugins.keySet()) {
            BridgePlugin plugin = plugins.get(s);
            plugin.release();
        }
    }

}
