/*
 * Starts the plugin in a fixed order. The five YAML files are loaded and Message.setupConfig runs
 * first. The adapter class for the server version is then loaded by reflection, the database store
 * connects, and only then are commands, listeners and hooks registered. If the adapter lookup
 * fails, or the connection leaves the plugin disabled, onEnable returns before anything is
 * registered. The static instance and disguiseManager fields are how other classes reach this
 * plugin and its manager.
 */
package me.evrerex.sdisguise;

import me.evrerex.sdisguise.command.force.ForceDisguiseCommand;
import me.evrerex.sdisguise.command.impl.DisguiseCommand;
import me.evrerex.sdisguise.command.impl.SDisguiseCommand;
import me.evrerex.sdisguise.command.impl.UndisguiseCommand;
import me.evrerex.sdisguise.data.database.DatabaseConnection;
import me.evrerex.sdisguise.e.hook.HookRegistry;
import me.evrerex.sdisguise.e.hook.PlaceholderHook;
import me.evrerex.sdisguise.e.update.DisguiseManager;
import me.evrerex.sdisguise.listener.ChatListener;
import me.evrerex.sdisguise.listener.DisguiseListener;
import me.evrerex.sdisguise.nms.DisguiseImplementation;
import me.evrerex.sdisguise.storage.sql.MysqlDocumentStore;
import me.evrerex.sdisguise.utils.ColorFormatter;
import me.evrerex.sdisguise.utils.Message;
import me.evrerex.sdisguise.utils.ServerUtils;
import me.evrerex.sdisguise.utils.config.ConfigFile;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: writes the default files, picks the adapter of the server version, connects
 * the storage and registers the commands, listeners and hooks.
 */
public final class sDisguise extends JavaPlugin {

    /**
     * Assigned first in onEnable; DisguiseManager and Skin read the config files through it.
     */
    public static sDisguise instance;
    /**
     * Stays null when the server version has no adapter class, because onEnable returns before
     * assigning it.
     */
    public static DisguiseManager disguiseManager;

    private ConfigFile settingsConfig;
    private ConfigFile messagesConfig;
    private ConfigFile langConfig;
    private ConfigFile dataConfig;
    private ConfigFile commandsConfig;

    private MysqlDocumentStore storage;

    @Override
    public void onEnable() {
        // Set before anything else so the code that runs afterwards can reach the plugin through
        // the static field.
        instance = this;

        this.settingsConfig = new ConfigFile(this, "settings.yml");
        this.messagesConfig = new ConfigFile(this, "messages.yml");
        this.langConfig = new ConfigFile(this, "lang.yml");
        this.dataConfig = new ConfigFile(this, "data.yml");
        this.commandsConfig = new ConfigFile(this, "commands.yml");
        Message.setupConfig();

        // One adapter per server version, named after the version token of the server package.
        final String version = ServerUtils.getServerVersion();
        try {
            // The class name comes from the version token: v1_16_R3 gives
            // me.evrerex.sdisguise.nms.impl.v1_16_R3. newInstance needs a public no-argument
            // constructor on that class.
            disguiseManager = new DisguiseManager((DisguiseImplementation) Class.forName("me.evrerex.sdisguise.nms.impl." + version).newInstance());
        } catch (ReflectiveOperationException e) {
            log("&cServer version " + version + " is not supported, disabling.");
            this.getServer().getPluginManager().disablePlugin(this);
            // Returns at once so that no storage, commands or listeners are set up for a disabled
            // plugin.
            return;
        }
        log("Using the " + version + " disguise implementation.");

        this.storage = new MysqlDocumentStore();
        // The connection details come from the DATABASE section of settings.yml; the port is read
        // as an int.
        this.storage.connect(new DatabaseConnection(
                this.settingsConfig.getString("DATABASE.HOST"),
                this.settingsConfig.getInt("DATABASE.PORT"),
                this.settingsConfig.getString("DATABASE.DATABASE"),
                this.settingsConfig.getString("DATABASE.TABLE"),
                this.settingsConfig.getString("DATABASE.USER"),
                this.settingsConfig.getString("DATABASE.PASSWORD")));
        // The store disables the plugin when it cannot connect.
        if (!this.isEnabled()) return;

        this.registerCommands();

        this.getServer().getPluginManager().registerEvents(new DisguiseListener(), this);
        this.getServer().getPluginManager().registerEvents(new ChatListener(), this);
        // The placeholder hook is registered only when PlaceholderAPI is already enabled at this
        // point.
        if (this.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new PlaceholderHook().register();
        }
        new HookRegistry();
    }

    @Override
    public void onDisable() {
        // storage is null when onEnable returned before creating it, as it does on an unsupported
        // version.
        if (this.storage != null) {
            this.storage.close();
        }
    }

    /**
     * Commands are registered in the server's command map, so none is listed in plugin.yml.
     */
    private void registerCommands() {
        final CommandMap commandMap;
        try {
            // getCommandMap is looked up on the server's runtime class and invoked by reflection.
            commandMap = (CommandMap) this.getServer().getClass().getMethod("getCommandMap").invoke(this.getServer());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            // Without the map no command is registered, but the plugin stays enabled.
            return;
        }
        // Used as the fallback prefix, so each command can also be typed as prefix:name, for
        // example sdisguise:undisguise.
        final String prefix = this.getName().toLowerCase();

        // COMMANDS.ENABLED gates the player commands: /disguise also needs COMMANDS.DISGUISE-CMD,
        // while /undisguise needs only ENABLED.
        if (this.areCommandsEnabled()) {
            if (this.commandsConfig.getBoolean("COMMANDS.DISGUISE-CMD")) {
                commandMap.register(prefix, new DisguiseCommand());
            }
            commandMap.register(prefix, new UndisguiseCommand());
        }
        // The two admin commands are registered whatever commands.yml says.
        commandMap.register(prefix, new ForceDisguiseCommand());
        commandMap.register(prefix, new SDisguiseCommand());
    }

    public static void log(String msg) {
        log(msg, "[sDisguise]");
    }

    public static void log(String msg, String prefix) {
        // The prefix and the message are joined with a space, and colour codes in both are
        // translated.
        Bukkit.getConsoleSender().sendMessage(ColorFormatter.colorize(prefix + " " + msg));
    }

    public boolean areCommandsEnabled() {
        // An absent key reads as false unless the jar's commands.yml supplies it as a default.
        return this.commandsConfig.getBoolean("COMMANDS.ENABLED");
    }

    public ConfigFile getSettingsConfig() {
        return this.settingsConfig;
    }

    public ConfigFile getMessagesConfig() {
        return this.messagesConfig;
    }

    public ConfigFile getLangConfig() {
        return this.langConfig;
    }

    public ConfigFile getDataConfig() {
        return this.dataConfig;
    }

    public ConfigFile getCommandsConfig() {
        return this.commandsConfig;
    }

    public MysqlDocumentStore getStorage() {
        return this.storage;
    }
}
