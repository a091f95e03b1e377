package me.evrerex.sdisguise.nms;

import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.e.update.CachedDisguise;
import me.evrerex.sdisguise.utils.ColorFormatter;
import me.evrerex.sdisguise.utils.Message;
import me.evrerex.sdisguise.utils.skin.Skin;

import org.bukkit.entity.Player;

/**
 * Base of the adapters in nms.impl, one per server version.
 */
public abstract class DisguiseImplementation {

    /**
     * Adapters are created by reflection in sDisguise.onEnable, so each one needs a public
     * no-argument constructor.
     */
    public abstract void disguise(DisguiseData data, CachedDisguise cacheDisguiseData, boolean reDisguise);

    public abstract void undisguise(DisguiseData data, CachedDisguise cacheDisguiseData);

    public abstract void updateSkin(Player player, Skin skin, boolean disguise);

    public abstract Skin getSkin(Player player);

    /**
     * After a disguise: the display name follows the disguise and the player is told, with the
     * join message when a stored disguise was put back.
     */
    protected final void refreshPlayer(Player player, CachedDisguise cacheDisguiseData, boolean reDisguise) {
        player.setDisplayName(cacheDisguiseData.getName());
        // <disguise_name> is replaced before colorize runs, so & codes inside a disguise name are
        // translated too.
        player.sendMessage(ColorFormatter.colorize((reDisguise ? Message.JOIN_DISGUISE_MESSAGE : Message.DISGUISE_MESSAGE).toString()
                .replace("<disguise_name>", cacheDisguiseData.getName())));
    }

    /**
     * After an undisguise: the display name is the real name again.
     */
    protected final void refreshPlayer(Player player) {
        player.setDisplayName(player.getName());
    }
}
