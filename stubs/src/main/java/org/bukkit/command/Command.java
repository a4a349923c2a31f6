package org.bukkit.command;

/**
 * Stand-in for Bukkit's Command: a command of the plug-in's plugin.yml. The plug-ins read nothing of it.
 */
public class Command {
}
