// Stand-in for the server internals' net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy: removes entities from a client.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutEntityDestroy extends Packet {
    public PacketPlayOutEntityDestroy(int... ids) {
    }
}
