/*
 * Disguises a player on the v1_9_R1 server classes by changing the GameProfile directly. Viewers
 * are made to reload the player by hiding and then showing it, instead of by sending packets.
 * disguise and undisguise each write the textures and, by reflection, the name. They then schedule
 * a hide task and a later show task through DatabaseConnection.runLater, and the disguise actions
 * fire in the show task.
 */
package me.evrerex.sdisguise.nms.impl;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.e.update.CachedDisguise;
import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.nms.DisguiseImplementation;
import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.skin.Skin;

import net.minecraft.server.v1_9_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_9_R1 extends DisguiseImplementation {
    @Override
    public final void disguise(DisguiseData data, CachedDisguise cacheDisguiseData, boolean reDisguise) {
        // Holds the viewers hidden by the first task, so that only those viewers are shown the
        // player again by the second task.
        List<Player> see = new ArrayList<>();

        cacheDisguiseData.setOriginalSkin(Skin.fromPlayer(data.getPlayer()));
        data.setCachedDisguise(cacheDisguiseData);

        Player player = data.getPlayer();

        GameProfile gameProfile = ((CraftPlayer) data.getPlayer()).getProfile();
        // removeAll drops only the textures entries before the disguise skin is added, so one
        // textures property remains.
        gameProfile.getProperties().removeAll("textures");
        gameProfile.getProperties().put("textures", new Property("textures", cacheDisguiseData.getSkin().getValue(), cacheDisguiseData.getSkin().getSignature()));
        try {
            Field field = gameProfile.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(gameProfile, cacheDisguiseData.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hide task at delay 3 runs before the show task at delay 6. This ordering means see
        // is already filled when the show task reads it.
        DatabaseConnection.runLater(() -> {
            CachedDisguise.getListeners().forEach(viewer -> {
                if (viewer.canSee(player)) {
                    viewer.hidePlayer(player);
                    see.add(viewer);
                }
            });
        }, 3L);

        // Showing the player again makes each recorded viewer re-create it from the changed
        // profile. After that, onDisguise runs for every registered action.
        DatabaseConnection.runLater(() -> {
            see.forEach(viewer -> viewer.showPlayer(player));
            sDisguise.disguiseManager.getDisguiseActions().forEach(disguiseAction -> {
                disguiseAction.onDisguise(player);
            });
        }, 6L);

        this.refreshPlayer(player, cacheDisguiseData, reDisguise);
    }

    @Override
    public final void undisguise(DisguiseData data, CachedDisguise cacheDisguiseData) {
        // Calls for a player who is not disguised do nothing.
        if (!data.isDisguised()) {
            return;
        }

        Player player = data.getPlayer();
        GameProfile gameProfile = ((CraftPlayer) player).getProfile();
        try {
            Field field = gameProfile.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(gameProfile, cacheDisguiseData.getOriginalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getOriginalName());

        // The hide is scheduled for delay 1, but the textures below change at once, before that
        // task runs.
        DatabaseConnection.runLater(() -> CachedDisguise.getListeners().forEach(viewer -> viewer.hidePlayer(player)), 1L);
        gameProfile.getProperties().removeAll("textures");
        gameProfile.getProperties().put("textures", new Property("textures", cacheDisguiseData.getOriginalSkin().getValue(), cacheDisguiseData.getOriginalSkin().getSignature()));
        // At delay 6 the player is shown to every listener, not only to those who saw it before.
        // Then onUndisguise runs for every action.
        DatabaseConnection.runLater(() -> {
            CachedDisguise.getListeners().forEach(viewer -> viewer.showPlayer(player));
            sDisguise.disguiseManager.getDisguiseActions().forEach(disguiseAction -> {
                disguiseAction.onUndisguise(player);
            });
        }, 6L);

        data.setCachedDisguise(null);

        this.refreshPlayer(player);
    }

    /**
     * For this server version the skin is applied inside disguise and undisguise, so this override
     * does nothing.
     */
    @Override
    public final void updateSkin(Player player, Skin skin, boolean disguise) {

    }

    /**
     * Keeps the last textures property's value and signature, or returns empty strings when there
     * is none.
     */
    @Override
    public final Skin getSkin(Player player) {
        GameProfile gameProfile = ((CraftPlayer) player).getHandle().getProfile();
        String value = "", signature = "";
        for (Property property : gameProfile.getProperties().get("textures")) {
            value = property.getValue();
            signature = property.getSignature();
        }

        return new Skin(value, signature);
    }

    private static EntityPlayer getEntityPlayer(Player player) {
        return ((CraftPlayer) player).getHandle();
    }
}
