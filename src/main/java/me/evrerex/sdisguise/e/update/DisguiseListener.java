/*
 * Callbacks run when a player is disguised or undisguised, such as nametag refreshes.
 */
package me.evrerex.sdisguise.e.update;

import org.bukkit.entity.Player;

public abstract class DisguiseListener {

    /*
     *    Disguise events
     */
    public abstract void onDisguise(final Player player);
    public abstract void onUndisguise(final Player player);
}
