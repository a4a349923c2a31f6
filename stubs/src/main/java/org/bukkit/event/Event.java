package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event: the base of the events that the stand-in server fires.
 */
public abstract class Event {
}
