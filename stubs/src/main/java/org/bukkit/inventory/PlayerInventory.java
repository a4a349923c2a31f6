package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for Bukkit's PlayerInventory: 36 slots, of which one is held (slot 0 at first).
 */
public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];
    private int held;

    /** Puts each stack into the first empty slot. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = item;
                    break;
                }
            }
        }
    }

    /** Empties every slot that holds that item id. */
    public void remove(int id) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType().getId() == id) {
                slots[i] = null;
            }
        }
    }

    public void remove(Material type) {
        remove(type.getId());
    }

    /** The stack in that slot, or null where it is empty. */
    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public int getSize() {
        return slots.length;
    }

    public void setHeldItemSlot(int slot) {
        held = slot;
    }

    /** The held stack; AIR where that slot is empty. */
    public ItemStack getItemInHand() {
        return slots[held] == null ? new ItemStack(Material.AIR, 1) : slots[held];
    }
}
