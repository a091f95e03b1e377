package me.evrerex.sdisguise.e.update;

import java.util.List;
import java.util.UUID;

import me.evrerex.sdisguise.utils.ServerUtils;
import me.evrerex.sdisguise.utils.skin.Skin;

import org.bson.Document;
import org.bukkit.entity.Player;

/**
 * One player's disguise: the real name and skin to go back to, and the disguise name and skin.
 */
public final class CachedDisguise {

    private final UUID uniqueId;
    private final String originalName;
    private String name;
    /**
     * Not final, unlike skin: setOriginalSkin can replace it after construction.
     */
    private Skin originalSkin;
    private final Skin skin;

    public CachedDisguise(UUID uniqueId, String originalName, String name, Skin originalSkin, Skin skin) {
        this.uniqueId = uniqueId;
        this.originalName = originalName;
        this.name = name;
        this.originalSkin = originalSkin;
        this.skin = skin;
    }

    public CachedDisguise(Document document) {
        this(UUID.fromString(document.getString("uuid")), document.getString("originalName"), document.getString("name"),
                toSkin((Document) document.get("originalSkin")), toSkin((Document) document.get("skin")));
    }

    public Document toDocument() {
        return new Document("uuid", this.uniqueId.toString())
                .append("originalName", this.originalName)
                .append("name", this.name)
                .append("originalSkin", toDocument(this.originalSkin))
                .append("skin", toDocument(this.skin));
    }

    private static Document toDocument(Skin skin) {
        // Both strings are stored as they are, including the empty ones of Skin.DEFAULT.
        return new Document("value", skin.getValue()).append("signature", skin.getSignature());
    }

    private static Skin toSkin(Document document) {
        // A nested document that lacks a key gives a Skin with a null field there, since getString
        // returns null for an absent key.
        return new Skin(document.getString("value"), document.getString("signature"));
    }

    /**
     * The online players, who see the disguise.
     */
    public static List<Player> getListeners() {
        return ServerUtils.getOnlinePlayers();
    }

    public String getOriginalName() {
        return this.originalName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Skin getOriginalSkin() {
        return this.originalSkin;
    }

    public void setOriginalSkin(Skin originalSkin) {
        this.originalSkin = originalSkin;
    }

    public Skin getSkin() {
        return this.skin;
    }
}
