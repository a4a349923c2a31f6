package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's static entry point: it hands out the one running stand-in server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    /** The online player of that name, ignoring case, else null. */
    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }
}
