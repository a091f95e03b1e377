// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy: removes entities from a client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet<PacketListener> {
    public PacketPlayOutEntityDestroy(int... ids) {
    }
}
