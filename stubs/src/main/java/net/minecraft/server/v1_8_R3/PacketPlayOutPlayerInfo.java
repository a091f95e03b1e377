// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo: changes tab-list entries.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerInfo implements Packet<PacketListener> {
    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
    }

    public enum EnumPlayerInfoAction { ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER }
}
