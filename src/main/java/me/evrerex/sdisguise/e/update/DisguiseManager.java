/*
 * Chooses disguise names from the NAMES list and skins from the SKINS section of data.yml, reading
 * the config again on each call. Disguising and undisguising are forwarded to the version adapter
 * given at construction. removeDisguise hands the player's current CachedDisguise to the adapter
 * before any message is sent.
 */
package me.evrerex.sdisguise.e.update;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.nms.DisguiseImplementation;
import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.ColorFormatter;
import me.evrerex.sdisguise.utils.Message;
import me.evrerex.sdisguise.utils.ServerUtils;
import me.evrerex.sdisguise.utils.skin.Skin;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Picks names and skins from data.yml and hands disguises to the server version's adapter.
 */
public final class DisguiseManager {

    private final DisguiseImplementation implementation;
    /**
     * Kept in insertion order; this class only hands the list out and never calls the listeners.
     */
    private final List<DisguiseListener> disguiseActions = new ArrayList<>();
    private final Random random = new Random();

    public DisguiseManager(DisguiseImplementation implementation) {
        this.implementation = implementation;
    }

    /**
     * The configured names that no online player shows now.
     */
    public List<String> getCachedNames() {
        // A copy of the configured list, so removing taken names never changes the loaded config.
        final List<String> names = new ArrayList<>(sDisguise.instance.getDataConfig().getStringList("NAMES"));
        for (final Player player : ServerUtils.getOnlinePlayers()) {
            // Names are compared ignoring case: with NAMES [Wanderer, Drifter] and a player named
            // wanderer online, only Drifter is left.
            names.removeIf(name -> name.equalsIgnoreCase(player.getName()));
        }
        return names;
    }

    /**
     * A free name, or null when every configured name is in use.
     */
    public String getRandomName() {
        final List<String> names = this.getCachedNames();
        // nextInt(size) gives each free name the same chance; the empty check matters because
        // nextInt(0) throws.
        return names.isEmpty() ? null : names.get(this.random.nextInt(names.size()));
    }

    public Skin getRandomSkin() {
        final ConfigurationSection skins = sDisguise.instance.getDataConfig().getConfig().getConfigurationSection("SKINS");
        // A missing SKINS section and an empty one both fall back to Skin.DEFAULT.
        if (skins == null || skins.getKeys(false).isEmpty()) {
            return Skin.DEFAULT;
        }
        final List<String> names = new ArrayList<>(skins.getKeys(false));
        // Only the top-level keys are skin names; Skin.fromName then reads VALUE and SIGNATURE
        // under the key that was drawn.
        return Skin.fromName(names.get(this.random.nextInt(names.size())));
    }

    public void applyDisguise(DisguiseData data, CachedDisguise cachedDisguise, boolean reDisguise) {
        this.implementation.disguise(data, cachedDisguise, reDisguise);
    }

    /**
     * @param message whether the player is told about the undisguise
     */
    public void removeDisguise(DisguiseData data, boolean message) {
        this.implementation.undisguise(data, data.getCachedDisguise());

        if (message) {
            data.getPlayer().sendMessage(ColorFormatter.colorize(Message.UNDISGUISE_MESSAGE.toString()));
        }
    }

    public List<DisguiseListener> getDisguiseActions() {
        return this.disguiseActions;
    }

    public DisguiseImplementation getImplementation() {
        return this.implementation;
    }
}
