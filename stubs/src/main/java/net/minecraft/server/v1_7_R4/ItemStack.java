// Stand-in for the server internals' net.minecraft.server.v1_7_R4.ItemStack: an item (only passed around here).
package net.minecraft.server.v1_7_R4;

public final class ItemStack {
}
