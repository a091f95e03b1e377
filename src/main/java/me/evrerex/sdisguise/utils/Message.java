/*
 * Holds every chat message of the plugin as an enum constant with its config key, its parent
 * section and a default of either one text or several lines. setupConfig writes each missing
 * default into the messages file, adds a header and saves it. toString and getLines then read the
 * stored value, falling back to the default, and put the prefix in front when the settings enable
 * COMMANDS.USE-PREFIX. The shared config is fetched from the plugin instance in the static
 * initializer, so that instance must exist before the enum is first touched.
 */
package me.evrerex.sdisguise.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.config.ConfigFile;

public enum Message {

    /**
     * Stored under DEFAULT.PREFIX and read raw through getMessage, so it never gets a prefix
     * itself when other messages use it.
     */
    PREFIX("PREFIX", "DEFAULT", "&7[&esDisguise&7] &f"),

    /* -----------------------------------------------------------
    ** DEFAULT
     */
    NO_PERMISSION("NO-PERMISSIONS", "DEFAULT", "&cYou don't have permission to execute this command."),
    /**
     * Angle-bracket placeholders such as <disguise_player> stay in the text as they are, since
     * nothing in this enum replaces them.
     */
    PLAYER_NOT_FOUND("PLAYER-NOT-FOUND", "DEFAULT", "&cPlayer <disguise_player> not found."),
    ONLY_FOR_PLAYERS("ONLY-PLAYERS", "DEFAULT", "&cOnly players can execute this command."),

    /* ----------------------------------------------------------
    ** FORCE DISGUISE
     */
    FORCE_DISGUISE_SENDER("SENDER", "DISGUISE.FORCE_DISGUISE", "&aYou forced <target> to use disguise"),
    FORCE_DISGUISE_TARGET("TARGET", "DISGUISE.FORCE_DISGUISE", "&a<sender>'s forced your to use disguise"),
    FORCE_DISGUISE_ALREADY_DISGUISE_TARGET("ALREADY_DISGUISE_TARGET", "DISGUISE.FORCE_DISGUISE", "&a<target> &cis already disguise."),

    /* ----------------------------------------------------------
    ** FORCE UNDISGUISE
     */
    FORCE_UNDISGUISE_SENDER("SENDER", "DISGUISE.FORCE_UNDISGUISE", "&aYou forced <target> to use un-disguise"),
    FORCE_UNDISGUISE_TARGET("TARGET", "DISGUISE.FORCE_UNDISGUISE", "&a<sender>'s forced your to use un-disguise"),
    FORCE_UNDISGUISE_ALREADY_UNDISGUISE_TARGET("ALREADY_UNDISGUISE_TARGET", "DISGUISE.FORCE_UNDISGUISE", "&a<target> &cis already undisguise."),

    /* ----------------------------------------------------------
    ** DISGUISE/UNDISGUISE
     */
    DISGUISE_MESSAGE("DISGUISE_MESSAGE", "DISGUISE.DEFAULT", "&aYou has been disguise as &d<disguise_name>&a."),
    UNDISGUISE_MESSAGE("UNDISGUISE_MESSAGE", "DISGUISE.UNDISGUISE", "&aYou has been undisguise."),
    DISGUISE_ALREADY_UNDISGUISE("ALREADY_UNDISGUISE", "DISGUISE.UNDISGUISE", "&cYou're already undisguise."),
    FAILED_DISGUISE("FAILED_DISGUISE", "DISGUISE.FAILED", "&cFailed to found a new disguise name."),
    FAILED_DISGUISE_USED("FAILED_DISGUISE_USED", "DISGUISE.FAILED", "&cA user with that name already exists."),
    FAILED_DISGUISE_COOLDOWN("FAILED_DISGUISE_COOLDOWN", "DISGUISE.FAILED", "&cYou have to wait <disguise_cooldown> seconds to disguise again."),

    // Join message
    JOIN_DISGUISE_MESSAGE("MESSAGE", "DISGUISE.JOIN", "&cYou have been re-disguise as <disguise_name>"),
    JOIN_DISGUISE_FOUND_NAME("FOUND_NAME", "DISGUISE.JOIN", "&aTrying to get a new name, yours is already in use."),

    /* ----------------------------------------------------------
    ** CHECK DISGUISE
     */

    CHECK_DISGUISE_NOT_DISGUISE("NOT_DISGUISE", "DISGUISE.CHECK_DISGUISE", "&c<target> isn't disguise."),
    /**
     * Several defaults make this a line list stored at DISGUISE.CHECK_DISGUISE.FORMAT; the list
     * format below reuses the key FORMAT but is kept apart by its section.
     */
    CHECK_DISGUISE_FORMAT("FORMAT", "DISGUISE.CHECK_DISGUISE", "&7&m-------------------------",
            "&a<disguise_realName> &f-> &a<disguise_name>",
            "&7&m-------------------------"),

    DISGUISE_LIST_EMPTY("EMPTY", "DISGUISE.DISGUISE_LIST", "&cNo available users in disguise."),

    DISGUISE_LIST_DISGUISE_FORMAT("DISGUISE_FORMAT", "DISGUISE.DISGUISE_LIST", "&a<disguise_realName> &d-> &f<disguise_name>"),
    /**
     * Empty strings become blank lines in the list, and the <format> line is not expanded here.
     */
    DISGUISE_LIST_FORMAT("FORMAT", "DISGUISE.DISGUISE_LIST", "&7&m-------------------------",
            "&d&oCurrent Disguise",
            "", "<format>", "",
            "&7&m-------------------------"),

    ;


    private static final ConfigFile config;

    private final String path;
    private final String subPath;

    private String defaultText;
    private List<String> defaultLines;

    /**
     * Exactly one default field is set: a single argument fills defaultText and any other count
     * fills defaultLines, so the rest of the enum tells the two kinds apart by which one is null.
     */
    Message(String configKey, String subPath, String... def) {
        this.path = configKey;
        this.subPath = subPath;

        if(def.length == 1) {
            this.defaultText = def[0];
        } else
            this.defaultLines = Arrays.asList(def);

    }

    public static void setupConfig() {

    for(Message item : Message.values()) {

            // Only absent paths are written, so values already edited in the file survive a
            // restart.
            if(!config.getConfig().contains(item.getFullPath())) {
            // Text entries store their string and list entries store their lines; a text default
            // equal to the empty string would take the lines branch instead.
            config.getConfig().set(item.getFullPath(),
                    item.defaultText != null ? (!item.defaultText.equalsIgnoreCase("")) ? item.defaultText :
                            item.getDefaultLines() : item.getDefaultLines());
            }
        }

        config.setHeader("#######################################",
                "",
                "This is language file config.",
                "You have multiple variables depending the context.",
                "",
                "VARIABLES:",
                "* <party_target> | Get the target in arguments with players.",
                "* <party_value> | Get and extra value of string.",
                "  - Example: '<party_value> is not a number'" , "", "#######################################"
               );
        config.save();
    }

    private String getMessage() {
        return config.getString(this.getFullPath(), this.defaultText);
    }

    @Override
    public final String toString() {
        // List messages get a newline after each line, then the prefix is put in front once and
        // colour codes are translated over the whole block.
        if(defaultLines != null) {
            StringBuilder builder = new StringBuilder();
            this.getLines().forEach(line -> builder.append(line).append("\n"));

            return ColorFormatter.colorize((sDisguise.instance.getSettingsConfig().getBoolean("COMMANDS.USE-PREFIX")
                    ? Message.PREFIX.getMessage() : "") + builder);
        }

        // Single-text messages return the stored text with the prefix but without passing through
        // ColorFormatter.
        return (sDisguise.instance.getSettingsConfig()
                .getBoolean("COMMANDS.USE-PREFIX") ? Message.PREFIX.getMessage() : "") +
                config.getString(this.getFullPath(), this.defaultText);
    }

    public final List<String> getLines() {
        // A single text is wrapped as a one-item list holding its full toString result, prefix
        // included.
        if(defaultText != null)
            return Collections.singletonList(this.toString());
        else
            return  config.getStringList(this.getFullPath(), this.defaultLines);
    }

    private String getFullPath() {
        // With subPath DISGUISE.FORCE_DISGUISE and key SENDER the path becomes
        // DISGUISE.FORCE_DISGUISE.SENDER, while an empty subPath yields the bare key.
        return this.subPath.equalsIgnoreCase("") ? this.path :
                this.subPath + "." + this.path;
    }

    private String getKey() {
        return this.path;
    }

    private String getSubPath() {
        return this.subPath;
    }

    public final String getDefaultText() {
        return defaultText;
    }

    private List<String> getDefaultLines() {
        return defaultLines;
    }

    private static String cachedMessage;

    static {
        String PREM_MESSAGE = "&cYou need the premium version to access to this content.";

        ColorFormatter.colorize(PREM_MESSAGE);

        // An enum's static initializer runs after its constants are built, so the constructors
        // cannot reach config; it is bound here to the plugin's messages file.
        config = sDisguise.instance.getMessagesConfig();
    }

}
