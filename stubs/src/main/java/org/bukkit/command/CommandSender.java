package org.bukkit.command;

import org.bukkit.Bukkit;

/**
 * Stand-in for Bukkit's CommandSender. An op (and the console) holds every permission, anyone else none.
 * A message is printed by the stand-in server as "[NAME] text".
 */
public class CommandSender {

    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op;
    }
}
