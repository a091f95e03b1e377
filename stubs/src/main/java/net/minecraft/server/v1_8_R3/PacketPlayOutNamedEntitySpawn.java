// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn: shows a player entity to a client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutNamedEntitySpawn implements Packet<PacketListener> {
    public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
    }
}
