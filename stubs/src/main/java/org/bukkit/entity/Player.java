package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for Bukkit's Player: an online player of the stand-in server, with an inventory.
 */
public class Player extends Entity {

    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, boolean op) {
        super(name, op);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    /** The player leaves the server. */
    public void kickPlayer(String reason) {
        Bukkit.getServer().kick(this, reason);
    }

    /** A banned name cannot join while it stays banned. */
    public void setBanned(boolean banned) {
        Bukkit.getServer().setBanned(getName(), banned);
    }
}
