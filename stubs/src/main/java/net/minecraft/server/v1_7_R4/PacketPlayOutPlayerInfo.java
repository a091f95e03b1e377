// Stand-in for the server internals' net.minecraft.server.v1_7_R4.PacketPlayOutPlayerInfo: adds or removes a tab-list entry.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutPlayerInfo extends Packet {
    private final EntityPlayer player;
    private final String shown;

    private PacketPlayOutPlayerInfo(String action, EntityPlayer player) {
        this.player = player;
        this.shown = action + " " + player.getProfile().getName();
    }

    public static PacketPlayOutPlayerInfo addPlayer(EntityPlayer player) { return new PacketPlayOutPlayerInfo("ADD_PLAYER", player); }

    public static PacketPlayOutPlayerInfo removePlayer(EntityPlayer player) { return new PacketPlayOutPlayerInfo("REMOVE_PLAYER", player); }

    @Override
    public String toString() { return "PacketPlayOutPlayerInfo[" + shown + "]"; }
}
