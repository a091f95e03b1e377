// Stand-in for the server internals' net.minecraft.server.v1_8_R3.EntityHuman: a human entity with profile, id and equipment.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public abstract class EntityHuman {
    private final GameProfile profile;
    private final int id;
    private final ItemStack[] equipment = new ItemStack[5];

    protected EntityHuman(GameProfile profile, int id) { this.profile = profile; this.id = id; }

    public GameProfile getProfile() { return profile; }

    public int getId() { return id; }

    /** Slot 0 is the held item, 1-4 the armour; null when empty (stand-in players hold nothing). */
    public ItemStack getEquipment(int slot) { return equipment[slot]; }
}
