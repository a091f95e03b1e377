// Stand-in for the server internals' net.minecraft.server.v1_7_R4.PlayerConnection: the connection to a player's client, which this stand-in does not have.
package net.minecraft.server.v1_7_R4;

public class PlayerConnection {
    public void sendPacket(Packet packet) {
    }
}
