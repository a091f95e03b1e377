/*
 * Ties disguises to the NametagEdit plugin so that a player's nametag is rebuilt whenever their
 * shown identity changes. After load() succeeds, nametags refresh on every disguise and
 * undisguise, and a repeating task also refreshes them for all online players.
 */
package me.evrerex.sdisguise.e.hook;

import com.nametagedit.plugin.NametagEdit;
import com.nametagedit.plugin.api.INametagApi;

import me.evrerex.sdisguise.data.LoggedComponent;
import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.e.update.DisguiseListener;
import me.evrerex.sdisguise.sDisguise;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public final class NametagHook extends LoggedComponent implements Listener {

    @Override
    public final String getName() {
        return "NametagEdit";
    }

    @Override
    public final boolean load() {
        // Checked again here even though HookRegistry already set the loaded flag, so load()
        // returns false on its own if the plugin is absent.
        if (sDisguise.instance.getServer().getPluginManager().isPluginEnabled("NametagEdit")) {
            final INametagApi api = NametagEdit.getApi();
            sDisguise.instance.getServer().getPluginManager().registerEvents(this, sDisguise.instance);
            // The anonymous listener captures api, so later disguise callbacks reuse the handle
            // fetched here.
            sDisguise.disguiseManager.getDisguiseActions().add(new DisguiseListener() {

                @Override
                public final void onDisguise(final Player player) {
                    api.reloadNametag(player);
                }

                @Override
                public final void onUndisguise(final Player player) {
                    api.reloadNametag(player);
                }
            });
            // First run after 600, then every 600, using the same delay units as
            // DatabaseConnection.runTimer.
            DatabaseConnection.runTimer(() -> Bukkit.getOnlinePlayers().forEach(api::reloadNametag), 600L, 600L);
            return true;
        }
        return false;
    }

    @Override
    public final boolean isActive() {
        return false;
    }
}
