// Stand-in for the Bukkit API's org.bukkit.event.HandlerList: the listeners registered for one kind of event.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();

    private final List<RegisteredListener> listeners = new ArrayList<>();

    public HandlerList() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /**
     * Adds a listener that is already in the list a second time, where Bukkit throws
     * IllegalStateException.
     */
    public synchronized void register(RegisteredListener listener) { listeners.add(listener); }

    public synchronized void unregister(Plugin plugin) { listeners.removeIf(l -> l.getPlugin() == plugin); }

    /** The listeners in priority order (LOWEST first), each priority in registration order. */
    public synchronized RegisteredListener[] getRegisteredListeners() {
        List<RegisteredListener> sorted = new ArrayList<>(listeners);
        sorted.sort(Comparator.comparing(RegisteredListener::getPriority));
        return sorted.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (ALL) {
            ALL.forEach(h -> h.unregister(plugin));
        }
    }

    public static void unregisterAll() {
        synchronized (ALL) {
            for (HandlerList h : ALL) {
                synchronized (h) {
                    h.listeners.clear();
                }
            }
        }
    }
}
