// Stand-in for the Bukkit API's org.bukkit.Sound: a few sound names, both the 1.7/1.8 and the 1.9+ spelling.
package org.bukkit;

public enum Sound {
    CLICK, LEVEL_UP, ORB_PICKUP, NOTE_PLING,
    UI_BUTTON_CLICK, ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, BLOCK_NOTE_PLING, BLOCK_NOTE_BLOCK_PLING
}
