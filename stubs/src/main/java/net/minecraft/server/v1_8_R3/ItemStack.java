// Stand-in for the server internals' net.minecraft.server.v1_8_R3.ItemStack: an item (only passed around here).
package net.minecraft.server.v1_8_R3;

public final class ItemStack {
}
