package org.bukkit.command;

/** Stand-in for Bukkit's Command: the plug-ins only receive it. */
public class Command {
}
