// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo: changes tab-list entries.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerInfo implements Packet<PacketListener> {
    private final EntityPlayer[] players;
    private final StringBuilder shown = new StringBuilder();

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.players = players.clone();
        shown.append(action);
        for (EntityPlayer player : players) {
            shown.append(' ').append(player.getProfile().getName());
        }
    }

    @Override
    public String toString() { return "PacketPlayOutPlayerInfo[" + shown + "]"; }

    public enum EnumPlayerInfoAction { ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER }
}
