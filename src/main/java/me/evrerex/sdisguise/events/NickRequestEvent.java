/*
 * Event raised for a nick request, carrying its DisguiseType; DisguiseListener removes an active
 * disguise only when that type is NICK.
 */
package me.evrerex.sdisguise.events;

import me.evrerex.sdisguise.utils.event.DisguiseEvent;
import me.evrerex.sdisguise.utils.event.DisguiseType;

import org.bukkit.entity.Player;

public final class NickRequestEvent extends DisguiseEvent {

    private final DisguiseType disguiseType;

    public NickRequestEvent(Player who, DisguiseType type) {
        super(who, false);

        this.disguiseType = type;
    }

    public final DisguiseType getDisguiseType() {
        return disguiseType;
    }
}
