// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment: an entity's item in one slot.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet<PacketListener> {
    public PacketPlayOutEntityEquipment(int id, int slot, ItemStack item) {
    }
}
