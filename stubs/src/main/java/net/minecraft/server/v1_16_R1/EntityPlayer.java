// Stand-in for the server internals' net.minecraft.server.v1_16_R1.EntityPlayer (logic in standin.StandInEntityPlayer).
package net.minecraft.server.v1_16_R1;

public class EntityPlayer extends standin.StandInEntityPlayer {
    public EntityPlayer(com.mojang.authlib.GameProfile profile, int id) { super(profile, id); }
}
