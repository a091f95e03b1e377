// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer (logic in standin.StandInPlayer).
package org.bukkit.craftbukkit.v1_10_R1.entity;

import net.minecraft.server.v1_10_R1.EntityPlayer;

public class CraftPlayer extends standin.StandInPlayer {
    /**
     * Unlike CraftBukkit's, this builds its own EntityPlayer from name, skin and id.
     */
    public CraftPlayer(standin.StandInServer server, String name, String skin, int id) {
        super(server, name, id, new EntityPlayer(newProfile(name, skin), id));
    }

    @Override
    public EntityPlayer getHandle() { return (EntityPlayer) handle; }

    @Override
    public com.mojang.authlib.GameProfile getProfile() { return getHandle().getProfile(); }
}
