/*
 * Handles the main sdisguise command for any sender with sDisguise.info. Only a sender holding
 * sDisguise.admin who passes exactly one argument can reach the reload, help and info subcommands.
 * Every other call, including an unknown subcommand, ends in the version banner from showInfo.
 * Reload schedules each config file's reload through DatabaseConnection.runLater, followed by a
 * closing summary. Help builds its list from the commands config and the sender's permissions.
 */
package me.evrerex.sdisguise.command.impl;

import java.util.Arrays;
import java.util.Random;

import me.evrerex.sdisguise.command.BaseCommand;
import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.ColorFormatter;
import me.evrerex.sdisguise.utils.config.ConfigFile;

import org.bukkit.command.CommandSender;

/**
 * Main plugin command: reload, help and info
 */
public final class SDisguiseCommand extends BaseCommand {

    /**
     * Taken from the static sDisguise.instance when the command is built, so that instance must
     * already be set by then; showInfo reads the plugin version from it.
     */
    private final sDisguise plugin;

    public SDisguiseCommand() {
        super("sdisguise", "sDisguise.info");

        this.plugin = sDisguise.instance;
    }

    @Override
    public final void execute(CommandSender sender, String[] args) {
        // Both checks must pass. A sender without sDisguise.admin typing /sdisguise reload, or an
        // admin typing /sdisguise reload now with two arguments, skips every branch and gets
        // showInfo.
        if ((args.length == 1) && (sender.hasPermission("sDisguise.admin"))) {
            if (args[0].equalsIgnoreCase("reload")) { // cmd reload
                sender.sendMessage(ColorFormatter.LINE);
                sender.sendMessage(ColorFormatter.colorize("&eReloading plugin config files..."));

                // Each of the five config files is reloaded in its own scheduled task, so the
                // order of the files is not fixed.
                for (final ConfigFile configFile : Arrays.asList(
                        sDisguise.instance.getLangConfig(),
                        sDisguise.instance.getMessagesConfig(),
                        sDisguise.instance.getSettingsConfig(),
                        sDisguise.instance.getDataConfig(),
                        sDisguise.instance.getCommandsConfig())) {
                    // nextInt(15) picks a delay from 0 to 14 separately for each file, so the
                    // per-file confirmation lines can arrive in any order.
                    DatabaseConnection.runLater(() -> {
                        configFile.reload();

                        sender.sendMessage(ColorFormatter.colorize("&e* &fFile has been reloaded. (&a" + configFile.getFile().getName() + "&f)"));
                    }, new Random().nextInt(15));
                }
                // The delay of 20 is larger than the highest random delay of 14, so this summary
                // is scheduled after every per-file reload task.
                DatabaseConnection.runLater(() -> {
                    sender.sendMessage("");
                    sender.sendMessage(ColorFormatter.colorize("&eAll files config has been reloaded."));
                    sender.sendMessage(ColorFormatter.LINE);
                }, 20L);
                return;
            }
            if (args[0].equalsIgnoreCase("help")) {
                sendHelp(sender);
                return;
            }
            // Unlike the default banner, info reports whether the plugin's commands are enabled
            // instead of showing the version.
            if (args[0].equalsIgnoreCase("info")) {
                sender.sendMessage(ColorFormatter.LINE);
                sender.sendMessage(ColorFormatter.colorize("&esDisguise Information"));
                sender.sendMessage(ColorFormatter.colorize("&eCommands status: " + (sDisguise.instance.areCommandsEnabled() ? "&aenabled" : "&cdisabled")));
                sender.sendMessage(ColorFormatter.colorize(""));
                sender.sendMessage(ColorFormatter.colorize("&7&oMade by @Kestrel"));
                sender.sendMessage(ColorFormatter.LINE);
                return;
            }
        }
        // Reached when there is no argument or more than one, when the admin permission is
        // missing, or when the subcommand is not recognised.
        showInfo(sender);
    }
    private void showInfo(CommandSender sender) {
        sender.sendMessage(ColorFormatter.LINE);
        sender.sendMessage(ColorFormatter.colorize("&eSkillDisguise (sDisguise)"));
        sender.sendMessage(ColorFormatter.colorize("&eVersion&7: &f" + plugin.getDescription().getVersion() + " &o(Lite)"));
        sender.sendMessage(ColorFormatter.colorize(""));
        sender.sendMessage(ColorFormatter.colorize("&7&oMade by @Kestrel"));
        sender.sendMessage(ColorFormatter.LINE);
    }

    /*
     * Show help msg
     */
    private static void sendHelp(CommandSender sender) {
        // The output depends on the global commands switch, the COMMANDS.DISGUISE-CMD flag and the
        // sender's staff and admin permissions.
        sender.sendMessage(ColorFormatter.LINE);
        sender.sendMessage(ColorFormatter.colorize("&aSkillDisguise Help (&esDisguise&a)"));
        sender.sendMessage(ColorFormatter.colorize("&eCommands available: "));

        // Permissions prints
        if (sDisguise.instance.areCommandsEnabled()) {
            // Only the disguise entry depends on this flag; the undisguise entry below is listed
            // whenever commands are enabled.
            if (sDisguise.instance.getCommandsConfig().getBoolean("COMMANDS.DISGUISE-CMD")) {
                sender.sendMessage(ColorFormatter.colorize("&f* &e/disguise &7| &fDefault disguise command."));
            }
            sender.sendMessage(ColorFormatter.colorize("&f* &e/undisguise &7| &fRemove your actual disguise."));

            // Check perm sDisguise.staff
            if (sender.hasPermission("sDisguise.staff")) {
                sender.sendMessage(ColorFormatter.colorize(""));
                sender.sendMessage(ColorFormatter.colorize("&f* &e/checkdisguise &7| &fCheck disguise of player."));
                sender.sendMessage(ColorFormatter.colorize("&f* &e/disguiselist &7| &fShow players disguise.."));
            }
            // Check perm sDisguise.admin
            if (sender.hasPermission("sDisguise.admin")) {
                sender.sendMessage(ColorFormatter.colorize(""));
                sender.sendMessage(ColorFormatter.colorize("&f* &e/forcedisguise &7| &fForce player to disguise."));
                sender.sendMessage(ColorFormatter.colorize("&f* &e/forceundisguise &7| &fForce player to undisguise."));
            }
            // Commands disabled and no admin permission
        } else if (!sender.hasPermission("sDisguise.admin")) {
            // An admin never sees this notice. For example, with commands disabled an admin gets
            // the header followed directly by the info, reload and version lines.
            sender.sendMessage(ColorFormatter.colorize("&f* &cThere are no commands available."));
        }

        // If has perm sDisguise.admin
        if (sender.hasPermission("sDisguise.admin")) {
            // Admins see these lines whether commands are enabled or not, because this check sits
            // outside the enabled branch.
            sender.sendMessage(ColorFormatter.colorize(""));
            sender.sendMessage(ColorFormatter.colorize("&f* &e/sdisguise info &7| &fShow plugin information."));
            sender.sendMessage(ColorFormatter.colorize("&f* &e/sdisguise reload &7| &fReload plugin configs."));
            sender.sendMessage(ColorFormatter.colorize("&f* &e/sdisguise version &7| &fShow plugin version."));
        }
        sender.sendMessage(ColorFormatter.LINE);
    }
}
