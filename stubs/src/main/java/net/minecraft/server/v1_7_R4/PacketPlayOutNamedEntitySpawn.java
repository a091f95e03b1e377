// Stand-in for the server internals' net.minecraft.server.v1_7_R4.PacketPlayOutNamedEntitySpawn: shows a player entity to a client.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutNamedEntitySpawn extends Packet {
    public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
    }
}
