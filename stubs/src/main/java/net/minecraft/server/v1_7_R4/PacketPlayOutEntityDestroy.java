// Stand-in for the server internals' net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy: removes entities from a client.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutEntityDestroy extends Packet {
    private final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) { this.ids = ids.clone(); }

    @Override
    public String toString() { return "PacketPlayOutEntityDestroy" + java.util.Arrays.toString(ids); }
}
