// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn: shows a player entity to a client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutNamedEntitySpawn implements Packet<PacketListener> {
    private final EntityHuman entity;
    private final String shown;

    public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
        this.entity = entity;
        this.shown = entity.getId() + " " + entity.getProfile().getName();
    }

    @Override
    public String toString() { return "PacketPlayOutNamedEntitySpawn[" + shown + "]"; }
}
