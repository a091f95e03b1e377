// Stand-in for the Bukkit API's org.bukkit.inventory.meta.ItemMeta: an item's name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    void setDisplayName(String name);

    void setLore(List<String> lore);
}
