/*
 * Forces a named online player into a disguise on an admin's behalf. The command checks for an
 * argument, resolves the player, and stops if they are already disguised. Otherwise it notifies
 * both sides and raises a NICK disguise request event.
 */
package me.evrerex.sdisguise.command.force;

import java.util.Collections;

import me.evrerex.sdisguise.command.BaseCommand;
import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.events.DisguiseRequestEvent;
import me.evrerex.sdisguise.utils.Message;
import me.evrerex.sdisguise.utils.ColorFormatter;
import me.evrerex.sdisguise.utils.event.DisguiseType;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class ForceDisguiseCommand extends BaseCommand {

    public ForceDisguiseCommand() {
        super("forcedisguise");

        this.setAliases(Collections.singletonList("forced"));
        this.setPermission("sDisguise.admin");
        // The usage string is built from the label once, at construction, so it shows the primary
        // name even when the alias is typed.
        this.setUsage(ColorFormatter.colorize("&e/" + this.getLabel() + " <player>"));
    }

    @Override
    public final void execute(CommandSender sender, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(this.getUsage());
            return;
        }

        Player player;
        // Only the first argument is read and any extra arguments are ignored; the unmatched name
        // is echoed back in the not-found message.
        if ((player = Bukkit.getPlayer(args[0])) == null) {
            sender.sendMessage(ColorFormatter.colorize(Message.PLAYER_NOT_FOUND.toString().replace("<disguise_player>", args[0])));
            return;
        }

        DisguiseData data;
        if ((data = DisguiseData.getByPlayer(player)).isDisguised()) {
            sender.sendMessage(ColorFormatter.colorize(Message.FORCE_DISGUISE_ALREADY_DISGUISE_TARGET.toString()
                    .replace("<target>", player.getName())));
            return;
        }

        // Both notifications go out before the request event is raised.
        player.sendMessage(ColorFormatter.colorize(Message.FORCE_DISGUISE_TARGET.toString()
                .replace("<sender>", this.getSenderName(sender))));
        sender.sendMessage(ColorFormatter.colorize(Message.FORCE_DISGUISE_SENDER.toString()
                .replace("<target>", player.getName())));

        // This command does not apply the disguise itself; it is left to whatever handles this
        // event.
        new DisguiseRequestEvent(player, DisguiseType.NICK).call();
    }

}
