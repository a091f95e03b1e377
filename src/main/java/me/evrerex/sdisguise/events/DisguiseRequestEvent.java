/*
 * Event raised when a player asks to be disguised; it carries the requested DisguiseType, whose
 * name DisguiseListener uses as the cooldown key.
 */
package me.evrerex.sdisguise.events;

import me.evrerex.sdisguise.utils.event.DisguiseEvent;
import me.evrerex.sdisguise.utils.event.DisguiseType;

import org.bukkit.entity.Player;

public final class DisguiseRequestEvent extends DisguiseEvent {

    private final DisguiseType disguiseType;

    public DisguiseRequestEvent(Player who, DisguiseType type) {
        super(who, false);

        this.disguiseType = type;
    }

    public final DisguiseType getDisguiseType() {
        return disguiseType;
    }
}
