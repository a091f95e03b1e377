/*
 * Provides a PlaceholderAPI expansion under the identifier "disguise" that resolves to the name
 * other players should see. With identifier "name", as in %disguise_name%, it returns the
 * disguise's cached name while the player is disguised and the account name otherwise.
 */
package me.evrerex.sdisguise.e.hook;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.evrerex.sdisguise.data.disguise.DisguiseData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlaceholderHook extends PlaceholderExpansion {

    @Override
    public final String getIdentifier() {
        return "disguise";
    }

    @Override
    public final String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public final String getVersion() {
        return "1.0.0";
    }

    @Override
    public final boolean canRegister() {
        return true;
    }

    @Override
    public final String getPlugin() {
        return null;
    }

    @Override
    public final String onPlaceholderRequest(final Player p, final String identifier) {
        // Looked up before the identifier check, so this runs for every request, including ones
        // that end up returning null.
        final DisguiseData disguiseData = DisguiseData.getByUuid(p.getUniqueId());
        if (identifier.equals("name")) {
            String disguisedName = Bukkit.getPlayer(p.getUniqueId()).getName();
            if (disguiseData.isDisguised()) {
                disguisedName = disguiseData.getCachedDisguise().getName();
            }
            return disguisedName;
        }
        // Any identifier other than "name" yields null, which PlaceholderAPI treats as an unknown
        // placeholder.
        return null;
    }
}
