package me.evrerex.sdisguise.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.evrerex.sdisguise.sDisguise;
import me.evrerex.sdisguise.utils.config.ConfigFile;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ServerUtils {

    /**
     * Get the last part of the server implementation's package name
     * @return server version
     */
    public static String getServerVersion() {
        // The server class's package ends with the version token, which is returned as that last
        // segment.
        String name = sDisguise.instance.getServer().getClass().getPackage().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Plain substring match on the version token, so any token holding "_7" through "_11" counts
     * as old.
     */
    private static boolean isOldVersion() {
        for (String ver : Arrays.asList("_7", "_8", "_9", "_10", "_11"))
            if (getServerVersion().contains(ver))
                return true;


        return false;
    }

    /**
     * Get online players
     */
    public static List<Player> getOnlinePlayers() {
        // Returns a copy, so callers may change the list without touching the server's collection.
        return new ArrayList<>(Bukkit.getServer().getOnlinePlayers());
    }

    /**
     * Play the configured sound to a player
     * @param player - the player to send the sound
     */
    @SuppressWarnings("deprecation")
    private static void playConfiguredSound(Player player) {
        // The sound settings are read from the messages file, not the main config.
        ConfigFile config = sDisguise.instance.getMessagesConfig();
        if (config.getBoolean("SOUND.ENABLED")) {
            try {
                // Sound.valueOf throws for a name unknown to this server version; that is logged
                // here, not passed on.
                player.playSound(player.getLocation(), Sound.valueOf(config.getString("SOUND.SOUND")), 1.0F, 1.0F);
            } catch (Exception e) {
                sDisguise.log("&eError on validate sound " + config.getString("SOUND.SOUND") + ". (Sound no exist)");
            }}}

    /**
     * Check if a string contains symbols.
     * @param string - The string
     * @return if contains special characters
     */
    private static boolean containsSpecialCharacters(String string) {
        if (string == null) {
            return false;
        } else {
            for(int i = 0; i < string.length(); ++i) {
                if (!Character.isLetterOrDigit(string.charAt(i))) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Build item based on the configuration section.
     * @param sec - The configuration section
     * @return the built item.
     */
    @SuppressWarnings("deprecation")
    private static ItemStack buildItem(ConfigurationSection sec) {

        ItemStack item;

        // Chooses the default item's material by server version; it is used when ITEM or DATA is
        // missing.
        if (getServerVersion().contains("_7")) {
            item = new ItemStack(Material.BEDROCK);
        } else item = ItemDefaults.BEDROCK.toItemStack();

        List<String> lore = new ArrayList<>();
        String name = "";

        // ITEM is read as a numeric material id and DATA as a damage value cast to short.
        if (sec.get("ITEM") != null && sec.get("DATA") != null)
            item = new ItemStack(Material.getMaterial(sec.getInt("ITEM")),1, (short) sec.getInt("DATA"));

        if (sec.get("TITLE") != null)
            name = ColorFormatter.colorize(sec.getString("TITLE"));

        if (sec.get("FORMAT") != null)
            lore = ColorFormatter.translate(sec.getStringList("FORMAT"));

        ItemMeta meta = item.getItemMeta();
        // Both are always set, so an absent TITLE gives an empty name and an absent FORMAT gives
        // an empty lore.
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);

        return item;
    }

    /**
     * Check if the disguise name is a premium name.
     * @param name - The name to check
     * @return if is a premium name
     */
    private static boolean isPremiumName(String name) {

        // When the check is turned off in the main config, every name is treated as not premium.
        if(!sDisguise.instance.getSettingsConfig().getBoolean("DISGUISE.BLOCK-PREMIUM-NAMES"))
            return false;

        // A blocking network request, so it should not run on the main thread. A non-empty
        // response counts as a taken name, and an IOException counts as not premium.
        try {
            URL url = new URL("https://api.mojang.com/users/profiles/minecraft/" + name);

            try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {

                StringBuilder response = new StringBuilder();

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }

                return !response.toString().equals("");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
