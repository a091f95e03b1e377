// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment: an entity's item in one slot.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet<PacketListener> {
    private final int id;
    private final int slot;
    private final ItemStack item;

    public PacketPlayOutEntityEquipment(int id, int slot, ItemStack item) { this.id = id; this.slot = slot; this.item = item; }

    @Override
    public String toString() { return "PacketPlayOutEntityEquipment[" + id + " slot " + slot + (item == null ? " empty]" : " item]"); }
}
