// Stand-in for the server internals' net.minecraft.server.v1_8_R3.PacketListener: what handles packets.
package net.minecraft.server.v1_8_R3;

public interface PacketListener {
}
