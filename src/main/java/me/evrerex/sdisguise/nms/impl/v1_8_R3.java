/*
 * Disguises a player on the v1_8_R3 server classes. It edits the player's GameProfile name and
 * textures, then forces other clients to drop and re-create that player. disguise and undisguise
 * change the name by reflection and set the tab-list name. Both then call updateSkin with the
 * target skin. updateSkin sends remove-info and destroy packets, replaces the textures, and sends
 * add-info, spawn and equipment packets. A delayed task then notifies the registered disguise
 * actions. Info packets go to CachedDisguise listeners, and entity packets go to other players in
 * the same world.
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

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_8_R3 extends DisguiseImplementation {
    @Override
    public final void disguise(DisguiseData data, CachedDisguise cacheDisguiseData, boolean reDisguise) {
        // The skin the player currently shows is captured as the original skin, so undisguising
        // brings the look back.
        cacheDisguiseData.setOriginalSkin(Skin.fromPlayer(data.getPlayer()));
        data.setCachedDisguise(cacheDisguiseData);
        Player player = data.getPlayer();

        // The profile's name field is final, so it is changed by reflection. Any exception is
        // printed and ignored, and the list name and skin updates still happen.
        GameProfile gameProfile = ((CraftPlayer) data.getPlayer()).getProfile();
        try {
            Field field = gameProfile.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(gameProfile, cacheDisguiseData.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getName());

        // The true flag tells updateSkin to call onDisguise once its delay passes. refreshPlayer
        // then runs with the cache and the reDisguise flag.
        this.updateSkin(player, cacheDisguiseData.getSkin(), true);
        this.refreshPlayer(player, cacheDisguiseData, reDisguise);
    }

    @Override
    public final void undisguise(DisguiseData data, CachedDisguise cacheDisguiseData) {
        // The method returns at once when the player is not marked as disguised.
        if (!data.isDisguised()) {
            return;
        }

        Player player = data.getPlayer();
        // The restore values come from the cacheDisguiseData parameter, so they survive
        // data.setCachedDisguise(null) further down.
        GameProfile gameProfile = ((CraftPlayer) player).getProfile();
        try {
            Field field = gameProfile.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(gameProfile, cacheDisguiseData.getOriginalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getOriginalName());

        this.updateSkin(player, cacheDisguiseData.getOriginalSkin(), false);

        // The cache is cleared only after the original skin is back on the profile and has been
        // sent to viewers.
        data.setCachedDisguise(null);

        this.refreshPlayer(player);
    }

    /**
     * Clients build a player's skin from the player-info entry, so the order is fixed: remove the
     * entry and destroy the entity, change the textures, then add the entry and spawn the entity
     * again. Reversing the middle step would make viewers rebuild the player with the old profile.
     */
    @Override
    public final void updateSkin(Player player, Skin skin, final boolean disguise) {
        EntityPlayer entityPlayer = getEntityPlayer(player);
        GameProfile gameProfile = entityPlayer.getProfile();
        int entityId = entityPlayer.getId();

        // In v1_8_R3 the REMOVE_PLAYER and ADD_PLAYER actions are chosen through the
        // EnumPlayerInfoAction argument of the constructor.
        PacketPlayOutPlayerInfo removeInfoPacket = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER , entityPlayer);
        this.sendPacketToOnlineViewers(removeInfoPacket, player);

        PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(entityId);
        this.sendPacketToViewers(destroyPacket, player);

        // Clearing every property leaves a single textures entry, which is the one getSkin later
        // returns.
        gameProfile.getProperties().clear();
        gameProfile.getProperties().put("textures", new Property("textures", skin.getValue(), skin.getSignature()));

        PacketPlayOutPlayerInfo addInfoPacket = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, entityPlayer);
        this.sendPacketToOnlineViewers(addInfoPacket, player);

        PacketPlayOutNamedEntitySpawn spawnPacket = new PacketPlayOutNamedEntitySpawn(entityPlayer);
        this.sendPacketToViewers(spawnPacket, player);

        // After the spawn packet, equipment slots 1 to 4 are sent one packet each to the same
        // viewers.
        for (int i = 1; i <= 4; i++) {
            PacketPlayOutEntityEquipment equipmentPacket = new PacketPlayOutEntityEquipment(entityPlayer.getId(), i, entityPlayer.getEquipment(i));
            this.sendPacketToViewers(equipmentPacket, player);
        }

        // A delay of 5 is passed to DatabaseConnection.runLater. The disguise flag then decides
        // whether every action gets onDisguise or onUndisguise.
        DatabaseConnection.runLater(() -> {
            if (disguise) {
                sDisguise.disguiseManager.getDisguiseActions().forEach(disguiseAction -> {
                    disguiseAction.onDisguise(player);
                });
            } else
                sDisguise.disguiseManager.getDisguiseActions().forEach(disguiseAction -> {
                    disguiseAction.onUndisguise(player);
                });
        }, 5L);
    }

    private void sendPacket(Player player, Packet<?> packet) {
        EntityPlayer entityPlayer = getEntityPlayer(player);
        entityPlayer.playerConnection.sendPacket(packet);
    }

    /**
     * Goes through the players in the target's world. It skips nulls, skips the target itself by
     * entity id, and skips anyone who cannot see the target.
     */
    private void sendPacketToViewers(Packet<?> packet, Player player) {
        for (Player online : player.getWorld().getPlayers()) {
            if (online != null && online.getEntityId() != player.getEntityId() && online.canSee(player)) {
                this.sendPacket(online, packet);
            }
        }
    }

    /**
     * Goes through CachedDisguise.getListeners() and sends to those who can see the target. The
     * target itself is not excluded.
     */
    private void sendPacketToOnlineViewers(Packet<?> packet, Player player) {
        for (Player online : CachedDisguise.getListeners()) {
            if (online != null && online.canSee(player)) {
                this.sendPacket(online, packet);
            }
        }
    }

    /**
     * When the profile has several textures properties, the last one wins. When it has none, both
     * strings stay empty.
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
