/*
 * Registers optional integrations with other plugins once the server has had time to enable them.
 * The constructor fills the hooks map from the settings config, then schedules a pass through
 * DatabaseConnection.runLater with a delay argument of 20. That pass checks each hook's plugin,
 * runs its load step, and records the successes in activeHooks.
 */
package me.evrerex.sdisguise.e.hook;

import java.util.HashMap;

import me.evrerex.sdisguise.data.LoggedComponent;
import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.sDisguise;

import org.bukkit.Bukkit;

public final class HookRegistry {
    /**
     * Every hook enabled in config, keyed by the plugin name that the plugin manager is asked
     * about.
     */
    private final HashMap<String, LoggedComponent> hooks;
    /**
     * The subset of hooks whose plugin was enabled and whose load() returned true, under the same
     * keys.
     */
    private final HashMap<String, LoggedComponent> activeHooks;

    public HookRegistry() {
        this.hooks = new HashMap<>();
        this.activeHooks = new HashMap<>();

        // The whole check is deferred, so the hooks map is empty right after construction and only
        // filled when this task runs.
        DatabaseConnection.runLater(() -> {
            sDisguise.log("Checking plugin dependencies...", this.getLogPrefix());

            // NametagEdit is the only hook added, and only when DISGUISE.NAMETAGEDIT-SUPPORT is
            // true, so with that setting off the loop below does nothing.
            if(sDisguise.instance.getSettingsConfig().getBoolean("DISGUISE.NAMETAGEDIT-SUPPORT")) {
                this.hooks.put("NametagEdit", new NametagHook());
            }

            for (final String pluginName : this.hooks.keySet()) {
                final LoggedComponent component = this.hooks.get(pluginName);
                sDisguise.log("Registering " + pluginName + " handler...", this.getLogPrefix());
                component.setLoaded(Bukkit.getPluginManager().isPluginEnabled(pluginName));

                // The && short-circuits, so load() runs only for plugins the manager reports
                // enabled; a disabled plugin or a false load() falls through to the "not found"
                // log.
                if (component.isLoaded() && component.load()) {
                    sDisguise.log("Service provider registered.", "[" + component.getName() + "]");
                    this.activeHooks.put(pluginName, component);
                    continue;
                }
                sDisguise.log("Service provider not found.", this.getLogPrefix() + " [" + pluginName + "]");
            }
        }, 20L);
    }

    private void registerHooks() {
        // Runs the same check-and-load pass as the constructor's task over whatever hooks
        // currently holds.
        for (final String pluginName : this.hooks.keySet()) {
            final LoggedComponent component = this.hooks.get(pluginName);
            sDisguise.log("Registering " + pluginName + " handler...", this.getLogPrefix());
            component.setLoaded(Bukkit.getPluginManager().isPluginEnabled(pluginName));
            if (component.isLoaded() && component.load()) {
                sDisguise.log("Service provider registered.", "[" + component.getName() + "]");
                this.activeHooks.put(pluginName, component);
                continue;
            }
            sDisguise.log("Service provider not found.", this.getLogPrefix() + " [" + pluginName + "]");
        }
    }

    private HashMap<String, LoggedComponent> getHooks() {
        return this.hooks;
    }

    private HashMap<String, LoggedComponent> getActiveHooks() {
        return this.activeHooks;
    }

    private String getLogPrefix() {
        return "[Implementations]";
    }
}
