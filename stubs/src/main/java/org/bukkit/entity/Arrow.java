package org.bukkit.entity;

/**
 * Stand-in for Bukkit's Arrow: an arrow that a player shot. It holds no permission.
 */
public class Arrow extends Entity {

    private final Player shooter;

    public Arrow(Player shooter) {
        super("Arrow", false);
        this.shooter = shooter;
    }

    public Player getShooter() {
        return shooter;
    }
}
