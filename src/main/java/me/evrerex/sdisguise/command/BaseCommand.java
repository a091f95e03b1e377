/*
 * Gates a command before its handler runs: execute first checks the permission set by the
 * two-argument constructor. When setPlayerOnly(true) was called, it then requires a Player sender
 * and calls onPlayerCommand; otherwise it calls execute(sender, args). Every path returns true, so
 * the server never prints the command's usage message.
 */
package me.evrerex.sdisguise.command;

import me.evrerex.sdisguise.utils.ColorFormatter;
import me.evrerex.sdisguise.utils.Message;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command registered in the server's command map; it checks the permission and, for player-only
 * commands, the sender before handing on to onPlayerCommand or execute.
 */
public abstract class BaseCommand extends Command {

    /**
     * False unless a subclass calls setPlayerOnly; while false, onPlayerCommand is never reached.
     */
    private boolean playerOnly;

    public BaseCommand(String name) {
        super(name);
    }

    public BaseCommand(String name, String permission) {
        super(name);

        this.setPermission(permission);
    }

    @Override
    public final boolean execute(CommandSender sender, String label, String[] args) {
        // A null permission lets any sender run the command.
        if (this.getPermission() != null && !sender.hasPermission(this.getPermission())) {
            sender.sendMessage(ColorFormatter.colorize(Message.NO_PERMISSION.toString()));
            return true;
        }
        if (!this.playerOnly) {
            this.execute(sender, args);
            return true;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage(ColorFormatter.colorize(Message.ONLY_FOR_PLAYERS.toString()));
            return true;
        }
        // Player-only commands get no arguments, so args are dropped on this path.
        this.onPlayerCommand((Player) sender);
        return true;
    }

    /*
     * Player-only commands
     */
    public void onPlayerCommand(Player player) {
    }

    public void execute(CommandSender sender, String[] args) {
    }

    protected final void setPlayerOnly(boolean playerOnly) {
        this.playerOnly = playerOnly;
    }

    protected final String getSenderName(CommandSender sender) {
        // Any sender that is not a player, such as the console, is named Console.
        return (sender instanceof Player) ? sender.getName() : "Console";
    }
}
