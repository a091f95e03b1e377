// Stand-in for Bukkit's plugin manager: the loaded plugins, their enabled state, and the event bus.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;

public final class StandInPluginManager implements PluginManager {
    private final StandInServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Set<Plugin> enabled = new LinkedHashSet<>();

    StandInPluginManager(StandInServer server) { this.server = server; }

    synchronized void add(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    @Override
    public synchronized Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public synchronized boolean isPluginEnabled(String name) { return enabled.contains(plugins.get(name)); }

    @Override
    public synchronized boolean isPluginEnabled(Plugin plugin) { return enabled.contains(plugin); }

    /** Marks the plugin enabled and runs onEnable; when that throws, it is logged and the plugin disabled. */
    void enablePlugin(Plugin plugin) {
        synchronized (this) {
            if (!enabled.add(plugin)) {
                return;
            }
        }
        // No PluginEnableEvent is called after onEnable. Bukkit calls one, so listeners of that
        // event never hear of plugins enabled here.
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", e);
            disablePlugin(plugin);
        }
    }

    /** Marks it disabled, runs onDisable, unregisters its listeners and cancels its tasks; fine during onEnable. */
    @Override
    public void disablePlugin(Plugin plugin) {
        synchronized (this) {
            if (!enabled.remove(plugin)) {
                return;
            }
        }
        // No PluginDisableEvent is called after onDisable, unlike Bukkit.
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName()
                    + " (Is it up to date?)", e);
        }
        HandlerList.unregisterAll(plugin);
        server.getScheduler().cancelTasks(plugin);
    }

    /** Disables every enabled plugin, the last enabled first. */
    void disablePlugins() {
        List<Plugin> list;
        synchronized (this) {
            list = new ArrayList<>(enabled);
        }
        Collections.reverse(list);
        list.forEach(this::disablePlugin);
    }

    /**
     * Registers each @EventHandler method of the listener (its public methods, inherited ones included, and every
     * method its class declares) with the HandlerList from the static getHandlerList() of the parameter's class or
     * its nearest superclass declaring one; the handler only gets events that are instances of its parameter class.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin does not have to be enabled. Bukkit throws IllegalPluginAccessException when
        // a disabled plugin registers a listener; this stub registers the listener anyway.
        Set<Method> set = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        set.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        List<Method> methods = new ArrayList<>(set);
        methods.sort(Comparator.comparing(Method::toString));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            Class<?> type = method.getParameterTypes().length == 1 ? method.getParameterTypes()[0] : Object.class;
            if (!Event.class.isAssignableFrom(type)) {
                server.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid"
                        + " EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            handlerList(type).register(new RegisteredListener(listener, (l, event) -> {
                if (type.isInstance(event)) {
                    try {
                        method.invoke(Modifier.isStatic(method.getModifiers()) ? null : l, event);
                    } catch (InvocationTargetException e) {
                        throw new EventException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new EventException(e);
                    }
                }
            }, annotation.priority(), plugin, annotation.ignoreCancelled()));
        }
    }

    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals("getHandlerList") && method.getParameterTypes().length == 0
                        && Modifier.isStatic(method.getModifiers())) {
                    try {
                        method.setAccessible(true);
                        return (HandlerList) method.invoke(null);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Cannot get the handler list of " + type.getName(), e);
                    }
                }
            }
        }
        throw new IllegalArgumentException("Unable to find handler list for event " + type.getName()
                + ". Static getHandlerList method required!");
    }

    /** Calls the listeners of event.getHandlers() in priority order; a handler's exception is logged, not passed on. */
    @Override
    public void callEvent(Event event) {
        // There is no thread check or lock here. Bukkit throws IllegalStateException for an
        // asynchronous event called from the main thread or from synchronized code, and runs
        // synchronous events under the manager's lock. This stub runs any event on the calling
        // thread as it is.
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!isPluginEnabled(registration.getPlugin())) {
                continue;
            }
            try {
                registration.callEvent(event);
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.getPlugin().getDescription().getFullName(),
                        e instanceof EventException && e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
