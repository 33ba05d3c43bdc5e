package com.evnonix.rose.hybrid.util;

import com.evnonix.rose.hybrid.plugin.HybridPlugin;

import java.util.HashMap;

public final class PluginRegistry {

    private HashMap<String, HybridPlugin> plugins;

    public PluginRegistry() {
        this.plugins = new HashMap<>();
    }

    public final void register(HybridPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public final HybridPlugin find(String name) {
        return plugins.get(name);
    }

    public final void invokeAll() {
        for (String s : plugins.keySet()) {
            HybridPlugin plugin = plugins.get(s);
            plugin.invoke();
        }
    }

}
