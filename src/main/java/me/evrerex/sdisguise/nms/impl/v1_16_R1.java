/*
 * Disguises a player on the v1_16_R1 server internals by editing the CraftPlayer's GameProfile in
 * place. disguise stores the given CachedDisguise on the DisguiseData and writes its skin and name
 * into the profile. It then schedules a hide and a show for each listener, and the registered
 * disguise actions run after the show. undisguise writes back the original skin that disguise
 * recorded, so the same CachedDisguise must reach both calls. getSkin reads the textures property
 * back out of the profile.
 */
package me.evrerex.sdisguise.nms.impl;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;

import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.e.update.CachedDisguise;
import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.nms.DisguiseImplementation;
import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.skin.Skin;

import net.minecraft.server.v1_16_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_16_R1 extends DisguiseImplementation {

    /**
     * This method is used to change right the data of the player when is disguised.
     */
    @Override
    public final void disguise(DisguiseData data, CachedDisguise cacheDisguiseData, boolean reDisguise) {


        // Taken before the textures property is overwritten below; undisguise later puts this skin
        // back.
        cacheDisguiseData.setOriginalSkin(Skin.fromPlayer(data.getPlayer()));
        data.setCachedDisguise(cacheDisguiseData);
        Player player = data.getPlayer();
        CraftPlayer craftPlayer = (CraftPlayer) data.getPlayer();
        GameProfile gameProfile = craftPlayer.getProfile();
        // The properties are a multimap, so clearing first keeps a single textures entry instead
        // of adding one beside the old.
        gameProfile.getProperties().removeAll("textures");
        gameProfile.getProperties().put("textures", new Property("textures", cacheDisguiseData.getSkin().getValue(), cacheDisguiseData.getSkin().getSignature()));

        try {
            // GameProfile has no name setter, so the private field is written by reflection; on
            // failure the trace is printed and the list name and scheduled steps still go ahead.
            Field field = gameProfile.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(gameProfile, cacheDisguiseData.getName());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getName());

        // Queued before the show task with the same delay of 2, so listeners see the player
        // removed and re-added.
        DatabaseConnection.runLater(() -> {

            CachedDisguise.getListeners().forEach(x -> x.hidePlayer(player));

        }, 2);

        DatabaseConnection.runLater(() -> {

            CachedDisguise.getListeners().forEach(x -> x.showPlayer(player));
            sDisguise.disguiseManager.getDisguiseActions().forEach(x -> x.onDisguise(player));

        }, 2);

        refreshPlayer(player, cacheDisguiseData, reDisguise);

    }

    /**
     * This method is used to undisguise a player and dispawn and spawn again.
     *
     */

    @Override
    public final void undisguise(DisguiseData data, CachedDisguise cacheDisguiseData) {

        // A player who is not disguised is left untouched: no name, skin, hide, show or undisguise
        // actions.
        if(!data.isDisguised()) {
            return;
        }

        Player player = data.getPlayer();
        GameProfile gameProfile = ((CraftPlayer)player).getProfile();

        try {
            Field field = gameProfile.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(gameProfile, cacheDisguiseData.getOriginalName());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getOriginalName());
        // Unlike disguise, the hide is immediate and the show waits a delay of 5.
        CachedDisguise.getListeners().forEach(x -> x.hidePlayer(player));

        gameProfile.getProperties().removeAll("textures");
        gameProfile.getProperties().put("textures", new Property("textures", cacheDisguiseData.getOriginalSkin().getValue(), cacheDisguiseData.getOriginalSkin().getSignature()));

        DatabaseConnection.runLater(() -> {

            CachedDisguise.getListeners().forEach(x -> x.showPlayer(player));
            sDisguise.disguiseManager.getDisguiseActions().forEach(x -> x.onUndisguise(player));

        }, 5);

        // The original name and skin are already written back, so the cached disguise is dropped
        // here.
        data.setCachedDisguise(null);

        refreshPlayer(player);
    }

    @Override
    public final void updateSkin(Player player, Skin skin, boolean disguise) {
    }

    @Override
    public final Skin getSkin(Player player) {

        // Returned as is when the profile has no textures property.
        String value = "";
        String signature = "";

        GameProfile gameProfile = ((CraftPlayer)player).getHandle().getProfile();
        // With several textures entries, the last one iterated wins.
        for(Property property : gameProfile.getProperties().get("textures")) {
            value = property.getValue();
            signature = property.getSignature();
        }
        return new Skin(value, signature);
    }

    private static EntityPlayer toEntityPlayer(org.bukkit.entity.Player bukkitPlayer) {
        return ((CraftPlayer) bukkitPlayer).getHandle();
    }
}
