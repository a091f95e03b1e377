// Stand-in for the Bukkit API's org.bukkit.command.SimpleCommandMap: the server's command map.
package org.bukkit.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new LinkedHashMap<String, Command>();

    /**
     * Registers no commands; Bukkit's constructor registers the server's built-in commands here.
     */
    public SimpleCommandMap(Server server) {
    }

    /**
     * Registers the command under its name, under "fallbackPrefix:name" and under each alias, all lower case.
     * A label already taken keeps its command, except the prefixed one; returns whether the name itself was free.
     */
    @Override
    public synchronized boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase(Locale.ROOT).trim();
        String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        boolean registered = !knownCommands.containsKey(name);
        if (registered) {
            knownCommands.put(name, command);
        }
        knownCommands.put(prefix + ":" + name, command);
        for (String alias : command.getAliases()) {
            String key = alias.toLowerCase(Locale.ROOT).trim();
            if (!knownCommands.containsKey(key)) {
                knownCommands.put(key, command);
            }
        }
        return registered;
    }

    /** Runs the command named by the first word; false when there is no such command. No permission check here. */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] parts = commandLine.split(" ");
        if (parts.length == 0) {
            return false;
        }
        String label = parts[0].toLowerCase(Locale.ROOT);
        Command target = getCommand(label);
        if (target == null) {
            return false;
        }
        try {
            target.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (CommandException e) {
            throw e;
        } catch (Throwable e) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target.getClass().getName(), e);
        }
        return true;
    }

    @Override
    public synchronized Command getCommand(String name) { return knownCommands.get(name.toLowerCase(Locale.ROOT)); }
}
