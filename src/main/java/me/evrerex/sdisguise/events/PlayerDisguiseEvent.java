/*
 * Event that carries a stored DisguiseRecord for a player; DisguiseListener fires it on join and
 * reapplies the record's cached disguise when there is one.
 */
package me.evrerex.sdisguise.events;

import me.evrerex.sdisguise.e.update.DisguiseRecord;
import me.evrerex.sdisguise.utils.event.DisguiseEvent;

import org.bukkit.entity.Player;

public final class PlayerDisguiseEvent extends DisguiseEvent {

    private final DisguiseRecord disguiseRecord;

    public PlayerDisguiseEvent(Player who, DisguiseRecord disguiseRecord) {
        super(who, false);
        this.disguiseRecord = disguiseRecord;
    }

    public final DisguiseRecord getDisguiseRecord() {
        return disguiseRecord;
    }
}
