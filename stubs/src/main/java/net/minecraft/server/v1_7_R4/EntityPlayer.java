// Stand-in for the server internals' net.minecraft.server.v1_7_R4.EntityPlayer: a player entity with its connection.
package net.minecraft.server.v1_7_R4;

public class EntityPlayer extends EntityHuman {
    public PlayerConnection playerConnection = new PlayerConnection();

    public EntityPlayer(net.minecraft.util.com.mojang.authlib.GameProfile profile, int id) { super(profile, id); }
}
