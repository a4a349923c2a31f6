package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Entity. Here every entity is a command sender, as the plug-ins ask a damager for
 * its name and permissions.
 */
public class Entity extends CommandSender {

    public Entity(String name, boolean op) {
        super(name, op);
    }
}
