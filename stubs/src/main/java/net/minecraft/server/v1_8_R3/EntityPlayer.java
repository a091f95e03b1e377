// Stand-in for the server internals' net.minecraft.server.v1_8_R3.EntityPlayer: a player entity with its connection.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends EntityHuman {
    public PlayerConnection playerConnection = new PlayerConnection();

    public EntityPlayer(com.mojang.authlib.GameProfile profile, int id) { super(profile, id); }
}
