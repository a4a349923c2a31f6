package org.bukkit;

/**
 * Stand-in for Bukkit's Material: the item types that the plug-ins hand out, by their numeric ids.
 */
public enum Material {
    AIR(0), IRON_AXE(258), BOW(261), WOOD_AXE(271), STONE_AXE(275), DIAMOND_AXE(279), GOLD_AXE(286);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type of that id, or null where there is none. */
    public static Material getMaterial(int id) {
        for (Material type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
