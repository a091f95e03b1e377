/*
 * Changes a player's visible name and skin on servers using the v1_13_R2 CraftBukkit classes by
 * editing the player's GameProfile in place. disguise saves the current skin and the
 * CachedDisguise, and replaces the textures property and the profile name. It then refreshes the
 * player at once and schedules a hide and a re-show, each after a delay of 2L. undisguise hides
 * the player immediately, restores the cached original name and skin, and shows the player again
 * after 5L. getSkin reads the textures property back.
 */
package me.evrerex.sdisguise.nms.impl;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Collection;

import me.evrerex.sdisguise.e.update.CachedDisguise;
import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.nms.DisguiseImplementation;
import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.skin.Skin;

import net.minecraft.server.v1_13_R2.EntityPlayer;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_13_R2 extends DisguiseImplementation {

    @Override
    public final void disguise(DisguiseData data, CachedDisguise cacheDisguiseData, boolean reDisguise) {
        // Reading the skin after the textures change would record the disguise skin as the
        // original.
        cacheDisguiseData.setOriginalSkin(Skin.fromPlayer(data.getPlayer()));
        data.setCachedDisguise(cacheDisguiseData);

        final Player player = data.getPlayer();
        final CraftPlayer craftPlayer = ((CraftPlayer) data.getPlayer());
        final GameProfile profile = craftPlayer.getProfile();

        // GameProfile
        profile.getProperties().removeAll("textures");
        profile.getProperties().put("textures", new Property("textures",
                cacheDisguiseData.getSkin().getValue(),
                cacheDisguiseData.getSkin().getSignature()));

        // name
        try {
            // A failure is printed and skipped, leaving the old profile name while the skin and
            // tab list name change.
            Field nameField = profile.getClass().getDeclaredField("name");
            nameField.setAccessible(true);
            nameField.set(profile, cacheDisguiseData.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getName());

        // Both tasks use a delay of 2L, so their relative order depends on how runLater handles
        // equal delays.
        DatabaseConnection.runLater(() -> {
            CachedDisguise.getListeners().forEach(x -> x.hidePlayer(player));
        }, 2L);

        DatabaseConnection.runLater(() -> {
            CachedDisguise.getListeners().forEach(x -> x.showPlayer(player));

            sDisguise.disguiseManager.getDisguiseActions().forEach(disguiseAction -> {
                disguiseAction.onDisguise(player);
            });
        }, 2L);

        // This refresh runs before either delayed task.
        refreshPlayer(player, cacheDisguiseData, reDisguise);
    }

    @Override
    public final void undisguise(DisguiseData data, CachedDisguise cacheDisguiseData) {
        if (!data.isDisguised())
            return;

        Player player = data.getPlayer();
        CraftPlayer craftPlayer = ((CraftPlayer) player);

        GameProfile gameProfile = craftPlayer.getProfile();

        // name
        try {
            Field nameField = gameProfile.getClass().getDeclaredField("name");
            nameField.setAccessible(true);
            // The caller must have filled in the original name; disguise here records only the
            // original skin.
            nameField.set(gameProfile, cacheDisguiseData.getOriginalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getOriginalName());
        // The player is hidden at once, before the profile is restored, and re-shown 5L later.
        CachedDisguise.getListeners().forEach(x -> x.hidePlayer(player));

        // GameProfile
        gameProfile.getProperties().removeAll("textures");
        gameProfile.getProperties().put("textures", new Property("textures",
                cacheDisguiseData.getOriginalSkin().getValue(),
                cacheDisguiseData.getOriginalSkin().getSignature()));

        DatabaseConnection.runLater(() -> {
            CachedDisguise.getListeners().forEach(x -> x.showPlayer(player));
            sDisguise.disguiseManager.getDisguiseActions().forEach(disguiseAction -> {
                disguiseAction.onUndisguise(player);
            });
        }, 5L);

        // The tasks capture only the player, so clearing the cached disguise here does not affect
        // them.
        data.setCachedDisguise(null);
        refreshPlayer(player);
    }

    @Override
    public final void updateSkin(Player player, Skin skin, boolean disguise) {}

    @Override
    public final Skin getSkin(Player player) {
        String value = "", signature = "";

        EntityPlayer entityPlayer = getEntityPlayer(player);
        GameProfile profile = entityPlayer.getProfile();

        Collection<Property> collection = profile.getProperties().get("textures");

        // Each pass overwrites the previous one, so the last textures entry wins; with none, both
        // values stay empty.
        for (Property property : collection){
            value = property.getValue();
            signature = property.getSignature();
        }

        return new Skin(value, signature);
    }

    private static EntityPlayer getEntityPlayer(Player player) {
        // This cast throws ClassCastException for a Player that is not a CraftPlayer.
        return ((CraftPlayer) player).getHandle();
    }
}
