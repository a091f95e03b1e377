/*
 * Drives disguise changes from plugin events and from player join and quit. A disguise request
 * first passes a per-type cooldown check when cooldowns are enabled. It then picks a random name
 * and a skin, removes any current disguise and applies the new one. A nick request of type NICK
 * only removes an active disguise. On join the player's name is stored, and any saved document
 * becomes a DisguiseRecord fired as a PlayerDisguiseEvent, which this class handles by reapplying
 * the cached disguise. On quit the current disguise is saved and the player's DisguiseData is
 * dropped.
 */
package me.evrerex.sdisguise.listener;

import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.e.update.CachedDisguise;
import me.evrerex.sdisguise.e.update.DisguiseManager;
import me.evrerex.sdisguise.e.update.DisguiseRecord;
import me.evrerex.sdisguise.events.DisguiseRequestEvent;
import me.evrerex.sdisguise.events.NickRequestEvent;
import me.evrerex.sdisguise.events.PlayerDisguiseEvent;
import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.Message;
import me.evrerex.sdisguise.utils.ColorFormatter;
import me.evrerex.sdisguise.utils.skin.Skin;
import me.evrerex.sdisguise.utils.event.DisguiseType;

import org.bson.Document;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class DisguiseListener implements Listener {

    private final DisguiseManager disguiseManager;

    public DisguiseListener() {
        this.disguiseManager = sDisguise.disguiseManager;
    }

    @EventHandler
    private void onDisguiseRequest(DisguiseRequestEvent event) {
        if (event.isCancelled()) return;

        DisguiseData data = DisguiseData.getByPlayer(event.getPlayer());

        // Verify if the disguise cooldown has been engaged
        if (sDisguise.instance.getSettingsConfig().getBoolean("DISGUISE.COOLDOWN.ENABLED")) {
            int cooldown = sDisguise.instance.getSettingsConfig().getInt("DISGUISE.COOLDOWN.DISGUISE-COOLDOWN");

            // The cooldown key is the DisguiseType name, so each type keeps its own cooldown.
            if (CooldownManager.isOnCooldown(event.getPlayer(), event.getDisguiseType().name())) {
                // The remaining time is the end minus now in milliseconds; for example, an end
                // 90000 ms away passes 90000 to formatTime.
                data.getPlayer().sendMessage(ColorFormatter.colorize(Message.FAILED_DISGUISE_COOLDOWN.toString().replace("<disguise_cooldown>",
                        ColorFormatter.formatTime(CooldownManager.getCooldownEnd(event.getPlayer(), event.getDisguiseType().name()) - System.currentTimeMillis()))));
                return;
            }

            // Players with sDisguise.bypass get no cooldown set here, so the check above lets them
            // through unless a cooldown was set earlier.
            if (!data.getPlayer().hasPermission("sDisguise.bypass")) {
                // The setting is read as seconds; for example, 60 makes the cooldown end 60000 ms
                // after now.
                CooldownManager.setCooldown(data.getPlayer(), event.getDisguiseType().name(), cooldown);
            }
        }

        String name = disguiseManager.getRandomName();
        // With DISGUISE.RANDOM-SKIN on, the skin comes from disguiseManager; otherwise it is
        // looked up from the chosen name.
        Skin skin = sDisguise.instance.getSettingsConfig().getBoolean("DISGUISE.RANDOM-SKIN")
                ? disguiseManager.getRandomSkin() : Skin.fromName(name);

        // A null name means no name could be picked, so the request stops with a message before
        // any disguise changes.
        if (name == null) {
            data.getPlayer().sendMessage(ColorFormatter.colorize(Message.FAILED_DISGUISE_USED.toString()));
            return;
        }

        if (data.isDisguised())
            disguiseManager.removeDisguise(data, false);

        CachedDisguise cached = new CachedDisguise(data.getUniqueId(), data.getRealName(), name, Skin.DEFAULT, skin);
        disguiseManager.applyDisguise(data, cached, false);
    }

    @EventHandler
    private void onNickRequest(NickRequestEvent event) {
        if (event.isCancelled()) return;

        DisguiseData data = DisguiseData.getByPlayer(event.getPlayer());

        // Return unless the request is of nick type
        if (event.getDisguiseType() != DisguiseType.NICK) return;

        if (data.isDisguised())
            disguiseManager.removeDisguise(data, true);
    }

    @EventHandler
    private void onPlayerDisguise(PlayerDisguiseEvent event) {
        if (event.isCancelled()) return;

        Player player = event.getPlayer();
        DisguiseRecord record = event.getDisguiseRecord();

        if (record.getCacheData() != null) {
            CachedDisguise cachedDisguise = record.getCacheData();

            // If the cached name is no longer available get new name
            if (!disguiseManager.getCachedNames().contains(cachedDisguise.getName())) {
                player.sendMessage(ColorFormatter.colorize(Message.JOIN_DISGUISE_FOUND_NAME.toString()));
                String name = disguiseManager.getRandomName();

                if (name == null) {
                    player.sendMessage(ColorFormatter.colorize(Message.FAILED_DISGUISE.toString()));
                    return;
                }

                cachedDisguise.setName(name);
            }

            disguiseManager.applyDisguise(DisguiseData.getByPlayer(event.getPlayer()), cachedDisguise, true);
        }
    }

    /**
     * The player's row is kept up to date, and a stored disguise is put back.
     */
    @EventHandler
    private void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // The name is written on every join, before the lookup, even when no document comes back.
        sDisguise.instance.getStorage().insertPlayerName(player.getUniqueId(), player.getName());
        Document document = sDisguise.instance.getStorage().findByUuid(player.getUniqueId());
        // With no saved document, no PlayerDisguiseEvent is fired and nothing is reapplied.
        if (document != null)
            new PlayerDisguiseEvent(player, new DisguiseRecord(document)).call();
    }

    /**
     * The disguise, or its absence, is stored for the next join.
     */
    @EventHandler
    private void onQuit(PlayerQuitEvent event) {
        DisguiseData data = DisguiseData.getByPlayer(event.getPlayer());

        Document document = new DisguiseRecord(data.getCachedDisguise()).toDocument();
        // The real name is saved both as typed and lowercased; for example, "Steve" is also stored
        // as "steve".
        document.put("name", data.getRealName());
        document.put("name_toLowerCase", data.getRealName().toLowerCase());
        sDisguise.instance.getStorage().save(data.getUniqueId(), document);
        // The in-memory data is removed only after it has been read and saved; doing this first
        // would lose the disguise that gets stored.
        DisguiseData.remove(data.getUniqueId());
    }
}
