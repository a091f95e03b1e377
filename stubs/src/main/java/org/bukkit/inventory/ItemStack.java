// Stand-in for the Bukkit API's org.bukkit.inventory.ItemStack: a stack of items (a plain data holder).
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new Meta();

    public ItemStack(Material type) { this(type, 1, (short) 0); }

    /**
     * Amount and damage are ignored, while Bukkit's ItemStack stores both.
     */
    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
    }

    public ItemMeta getItemMeta() { return meta; }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? new Meta() : itemMeta;
        return true;
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        @Override
        public void setDisplayName(String name) { displayName = name; }

        @Override
        public void setLore(List<String> lore) { this.lore = lore; }
    }
}
