/*
 * Maps each constant to a Material and builds a new item of it on each toItemStack call.
 */
package me.evrerex.sdisguise.utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Default items of the newer server versions.
 */
public enum ItemDefaults {

    BEDROCK(Material.BEDROCK);

    private final Material material;

    ItemDefaults(Material material) {
        this.material = material;
    }

    public final ItemStack toItemStack() {
        // A new ItemStack of one item every call, so callers can change it freely.
        return new ItemStack(this.material);
    }
}
