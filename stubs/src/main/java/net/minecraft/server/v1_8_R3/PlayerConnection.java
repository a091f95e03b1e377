// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PlayerConnection: records the packets sent to the player.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {
    private final List<Packet<?>> sent = new ArrayList<>();

    public synchronized void sendPacket(Packet packet) { sent.add(packet); }

    /** The packets sent so far, oldest first. */
    public synchronized List<Packet<?>> getSentPackets() { return new ArrayList<>(sent); }
}
