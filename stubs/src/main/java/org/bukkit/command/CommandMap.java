// Stand-in for the Bukkit API's org.bukkit.command.CommandMap: where commands are registered and dispatched.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String commandLine) throws CommandException;

    Command getCommand(String name);
}
