// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer (logic in standin.StandInPlayer).
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.EntityPlayer;

/**
 * Unlike CraftBukkit's, builds its own EntityPlayer from a name, skin and entity id.
 */
public class CraftPlayer extends standin.StandInPlayer {
    public CraftPlayer(standin.StandInServer server, String name, String skin, int id) {
        super(server, name, id, new EntityPlayer(new net.minecraft.util.com.mojang.authlib.GameProfile(offlineUuid(name), name), id));
        if (skin != null) {
            getProfile().getProperties().put("textures", new net.minecraft.util.com.mojang.authlib.properties.Property("textures", skin, ""));
        }
    }

    @Override
    public EntityPlayer getHandle() { return (EntityPlayer) handle; }

    @Override
    public net.minecraft.util.com.mojang.authlib.GameProfile getProfile() { return getHandle().getProfile(); }
}
