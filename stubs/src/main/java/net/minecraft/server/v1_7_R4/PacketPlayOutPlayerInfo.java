// Stand-in for the server internals' net.minecraft.server.v1_7_R4.PacketPlayOutPlayerInfo: adds or removes a tab-list entry.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutPlayerInfo extends Packet {
    public static PacketPlayOutPlayerInfo addPlayer(EntityPlayer player) { return new PacketPlayOutPlayerInfo(); }

    public static PacketPlayOutPlayerInfo removePlayer(EntityPlayer player) { return new PacketPlayOutPlayerInfo(); }
}
