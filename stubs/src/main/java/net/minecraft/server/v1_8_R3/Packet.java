// Stand-in for the server internals' net.minecraft.server.v1_8_R3.Packet: a packet for a listener type.
package net.minecraft.server.v1_8_R3;

public interface Packet<T extends PacketListener> {
}
