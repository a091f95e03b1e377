// Stand-in for the server internals' net.minecraft.server.v1_7_R4.PacketPlayOutEntityEquipment: an entity's item in one slot.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutEntityEquipment extends Packet {
    public PacketPlayOutEntityEquipment(int id, int slot, ItemStack item) {
    }
}
