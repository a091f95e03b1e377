// Stand-in for the server internals' net.minecraft.server.v1_7_R4.PacketPlayOutNamedEntitySpawn: shows a player entity to a client.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutNamedEntitySpawn extends Packet {
    private final EntityHuman entity;
    private final String shown;

    public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
        this.entity = entity;
        this.shown = entity.getId() + " " + entity.getProfile().getName();
    }

    @Override
    public String toString() { return "PacketPlayOutNamedEntitySpawn[" + shown + "]"; }
}
