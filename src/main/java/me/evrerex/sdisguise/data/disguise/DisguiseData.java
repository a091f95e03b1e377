/*
 * Keeps one DisguiseData per player UUID in a static map. An entry is created on the first lookup
 * through getByUuid or getByPlayer and is dropped only by remove. A player counts as disguised
 * while a CachedDisguise is set, and getRealName then reads the stored original name instead of
 * asking the server.
 */
package me.evrerex.sdisguise.data.disguise;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.evrerex.sdisguise.e.update.CachedDisguise;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Disguise state of one player, kept by UUID while the player is online; chat reads it off the
 * main thread.
 */
public final class DisguiseData {

    /**
     * A ConcurrentHashMap lets the main thread and chat threads share the map, and computeIfAbsent
     * creates at most one entry per UUID even when lookups race.
     */
    private static final Map<UUID, DisguiseData> DATA = new ConcurrentHashMap<>();

    private final UUID uniqueId;
    private CachedDisguise cachedDisguise;

    private boolean pendingChat;
    public String pendingMessage;

    private DisguiseData(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public static DisguiseData getByUuid(UUID uniqueId) {
        // Never returns null: an unknown UUID gets a fresh entry with no disguise and no pending
        // chat.
        return DATA.computeIfAbsent(uniqueId, DisguiseData::new);
    }

    public static DisguiseData getByPlayer(Player player) {
        return getByUuid(player.getUniqueId());
    }

    public static void remove(UUID uniqueId) {
        DATA.remove(uniqueId);
    }

    public Player getPlayer() {
        // Looks the player up each time, so it gives null once the player is offline.
        return Bukkit.getPlayer(this.uniqueId);
    }

    public UUID getUniqueId() {
        return this.uniqueId;
    }

    /**
     * The account name, also while the profile shows the disguise name.
     */
    public String getRealName() {
        // While disguised, getName on the player may show the disguise, so the real name comes
        // from the stored disguise.
        return this.isDisguised() ? this.cachedDisguise.getOriginalName() : this.getPlayer().getName();
    }

    public boolean isDisguised() {
        return this.cachedDisguise != null;
    }

    public CachedDisguise getCachedDisguise() {
        return this.cachedDisguise;
    }

    public void setCachedDisguise(CachedDisguise cachedDisguise) {
        this.cachedDisguise = cachedDisguise;
    }

    public boolean isPendingChat() {
        return this.pendingChat;
    }

    public void setPendingChat(boolean pendingChat) {
        this.pendingChat = pendingChat;
    }
}
