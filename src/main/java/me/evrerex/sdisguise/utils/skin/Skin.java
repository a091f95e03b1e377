package me.evrerex.sdisguise.utils.skin;

import me.evrerex.sdisguise.sDisguise;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

/**
 * Value and signature of a textures property.
 */
public final class Skin {

    /**
     * One shared instance, given back whenever no skin is configured.
     */
    public static final Skin DEFAULT = new Skin("", "");

    private final String value;
    private final String signature;

    public Skin(String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    /**
     * The textures the player shows now, read through the server version's adapter.
     */
    public static Skin fromPlayer(Player player) {
        // Only valid after onEnable has set disguiseManager.
        return sDisguise.disguiseManager.getImplementation().getSkin(player);
    }

    /**
     * The skin listed for that name in data.yml, else DEFAULT.
     */
    public static Skin fromName(String name) {
        // A null name gives DEFAULT without reading data.yml. The name is used as a path segment,
        // so a dot in it addresses a nested section.
        final ConfigurationSection section = (name == null) ? null
                : sDisguise.instance.getDataConfig().getConfig().getConfigurationSection("SKINS." + name);
        if (section == null) {
            return DEFAULT;
        }
        // A missing VALUE or SIGNATURE is read as an empty string, never as null.
        return new Skin(section.getString("VALUE", ""), section.getString("SIGNATURE", ""));
    }

    public String getValue() {
        return this.value;
    }

    public String getSignature() {
        return this.signature;
    }
}
