// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy: removes entities from a client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet<PacketListener> {
    private final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) { this.ids = ids.clone(); }

    @Override
    public String toString() { return "PacketPlayOutEntityDestroy" + java.util.Arrays.toString(ids); }
}
