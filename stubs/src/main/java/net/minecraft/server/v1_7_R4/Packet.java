// Stand-in for the server internals' net.minecraft.server.v1_7_R4.Packet: the base of every packet.
package net.minecraft.server.v1_7_R4;

public abstract class Packet {
}
