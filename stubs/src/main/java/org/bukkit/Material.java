// Stand-in for the Bukkit API's org.bukkit.Material: a few item/block types with their legacy numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), BEDROCK(7), PAPER(339), NAME_TAG(421);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    @Deprecated
    public int getId() { return id; }

    /** The material with that legacy id, or null. */
    @Deprecated
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
