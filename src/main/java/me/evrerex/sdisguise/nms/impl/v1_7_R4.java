/*
 * Disguises a player on the v1_7_R4 server classes by rewriting the name and textures in the
 * player's GameProfile and then resending that player to other clients. disguise and undisguise
 * set the profile name by reflection and the tab-list name, then pass the new or original skin to
 * updateSkin. updateSkin removes the player from viewers' player lists and entity views, swaps the
 * textures, and adds the player back. Packets go out through two helpers: one targets the
 * listeners from CachedDisguise.getListeners(), the other targets players in the same world. After
 * a delay, updateSkin runs every registered disguise action.
 */
package me.evrerex.sdisguise.nms.impl;

import java.lang.reflect.Field;

import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.e.update.CachedDisguise;
import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.nms.DisguiseImplementation;
import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.skin.Skin;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.Packet;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_7_R4.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R4.PacketPlayOutPlayerInfo;
import net.minecraft.util.com.mojang.authlib.GameProfile;
import net.minecraft.util.com.mojang.authlib.properties.Property;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_7_R4 extends DisguiseImplementation {
    @Override
    public final void disguise(DisguiseData data, CachedDisguise cacheDisguiseData, boolean reDisguise) {
        // Whatever skin the player currently shows is stored as the original skin before the
        // profile is touched, so undisguise can resend it.
        cacheDisguiseData.setOriginalSkin(Skin.fromPlayer(data.getPlayer()));
        data.setCachedDisguise(cacheDisguiseData);
        Player player = data.getPlayer();

        // GameProfile's name field is final and has no setter, so reflection overwrites it in
        // place. A failure is only printed, and the method still renames the list entry and
        // resends the skin.
        GameProfile gameProfile = ((CraftPlayer) data.getPlayer()).getProfile();
        try {
            Field field = gameProfile.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(gameProfile, cacheDisguiseData.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getName());

        // Passing true makes the delayed task in updateSkin call onDisguise. refreshPlayer then
        // receives the cache and the reDisguise flag.
        this.updateSkin(player, cacheDisguiseData.getSkin(), true);
        this.refreshPlayer(player, cacheDisguiseData, reDisguise);
    }

    @Override
    public final void undisguise(DisguiseData data, CachedDisguise cacheDisguiseData) {
        // A player who is not disguised has nothing to restore, so the call does nothing.
        if (!data.isDisguised()) {
            return;
        }

        Player player = data.getPlayer();
        GameProfile gameProfile = ((CraftPlayer) player).getProfile();
        // The original name and skin are read from the cacheDisguiseData argument and not from
        // data, so clearing data's cache below does not lose them.
        try {
            Field field = gameProfile.getClass().getDeclaredField("name");
            field.setAccessible(true);
            field.set(gameProfile, cacheDisguiseData.getOriginalName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.setPlayerListName(cacheDisguiseData.getOriginalName());

        this.updateSkin(player, cacheDisguiseData.getOriginalSkin(), false);

        // The cache is cleared only after the original skin has been sent. The one-argument
        // refreshPlayer runs afterwards.
        data.setCachedDisguise(null);

        this.refreshPlayer(player);
    }

    /**
     * The order matters because clients take a player's skin from its player-info entry. The entry
     * is removed and the entity destroyed before the textures change. The entry is then re-added
     * and the entity respawned, so viewers rebuild the player from the new profile.
     */
    @Override
    public final void updateSkin(Player player, Skin skin, final boolean disguise) {
        EntityPlayer entityPlayer = getEntityPlayer(player);
        GameProfile gameProfile = entityPlayer.getProfile();
        int entityId = entityPlayer.getId();

        PacketPlayOutPlayerInfo removeInfoPacket = PacketPlayOutPlayerInfo.removePlayer(entityPlayer);
        this.sendPacketToOnlineViewers(removeInfoPacket, player);

        PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(entityId);
        this.sendPacketToViewers(destroyPacket, player);

        // Clearing every property first leaves exactly one textures entry, and getSkin reads that
        // entry back later.
        gameProfile.getProperties().clear();
        gameProfile.getProperties().put("textures", new Property("textures", skin.getValue(), skin.getSignature()));

        PacketPlayOutPlayerInfo addInfoPacket = PacketPlayOutPlayerInfo.addPlayer(entityPlayer);
        this.sendPacketToOnlineViewers(addInfoPacket, player);

        PacketPlayOutNamedEntitySpawn spawnPacket = new PacketPlayOutNamedEntitySpawn(entityPlayer);
        this.sendPacketToViewers(spawnPacket, player);

        // Equipment slots 1 through 4 are resent to the same viewers after the spawn. Slot 0 is
        // not part of this loop.
        for (int i = 1; i <= 4; i++) {
            PacketPlayOutEntityEquipment equipmentPacket = new PacketPlayOutEntityEquipment(entityPlayer.getId(), i, entityPlayer.getEquipment(i));
            this.sendPacketToViewers(equipmentPacket, player);
        }

        // The actions run after a delay of 5 passed to DatabaseConnection.runLater, so the packets
        // above are already queued. The disguise flag chooses onDisguise for true and onUndisguise
        // for false.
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

    private void sendPacket(Player player, Packet packet) {
        EntityPlayer entityPlayer = getEntityPlayer(player);
        entityPlayer.playerConnection.sendPacket(packet);
    }

    /**
     * Sends to each player in the target's world who can see the target. The target itself is
     * skipped by entity id, so it never receives destroy or spawn packets for its own entity.
     */
    private void sendPacketToViewers(Packet packet, Player player) {
        for (Player online : player.getWorld().getPlayers()) {
            if (online != null && online.getEntityId() != player.getEntityId() && online.canSee(player)) {
                this.sendPacket(online, packet);
            }
        }
    }

    /**
     * Sends to each listener that can see the target. Unlike the world-based helper, this one does
     * not skip the target itself.
     */
    private void sendPacketToOnlineViewers(Packet packet, Player player) {
        for (Player online : CachedDisguise.getListeners()) {
            if (online != null && online.canSee(player)) {
                this.sendPacket(online, packet);
            }
        }
    }

    /**
     * Loops over every textures property and keeps the last value and signature it finds. With no
     * such property it returns two empty strings.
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
