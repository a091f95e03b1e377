// Stand-in for CraftBukkit's CraftPlayer (shared part): the Player the stand-in server creates; each version's
// org.bukkit.craftbukkit.<version>.entity.CraftPlayer is a tiny subclass adding getHandle() and getProfile().
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

public abstract class StandInPlayer implements Player {
    /** The version's EntityPlayer. */
    protected final Object handle;
    private final StandInServer server;
    private final String joinName;
    private final int entityId;
    private final UUID uniqueId;
    private final Set<UUID> hidden = Collections.synchronizedSet(new HashSet<UUID>());
    private volatile String displayName;
    private volatile String listName;

    protected StandInPlayer(StandInServer server, String joinName, int entityId, Object handle) {
        this.handle = handle;
        this.entityId = entityId;
        this.server = server;
        this.joinName = joinName;
        this.uniqueId = offlineUuid(joinName);
        this.displayName = joinName;
    }

    /** The offline-mode UUID of a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A joining player's profile, with a textures property when a skin is given. */
    protected static GameProfile newProfile(String name, String skin) {
        GameProfile profile = new GameProfile(offlineUuid(name), name);
        if (skin != null) {
            profile.getProperties().put("textures", new Property("textures", skin, ""));
        }
        return profile;
    }

    /** The version's EntityPlayer (overridden with that return type). */
    public abstract Object getHandle();

    /** The version's GameProfile (overridden with that return type). */
    public abstract Object getProfile();

    /** The name the player joined with, whatever the profile says now. */
    public String getJoinName() { return joinName; }

    /** The value of the profile's (last) textures property, or "". */
    public String getSkinValue() {
        String value = "";
        if (getProfile() instanceof GameProfile) {
            for (Property p : ((GameProfile) getProfile()).getProperties().get("textures")) {
                value = p.getValue();
            }
        } else {
            for (net.minecraft.util.com.mojang.authlib.properties.Property p
                    : ((net.minecraft.util.com.mojang.authlib.GameProfile) getProfile()).getProperties().get("textures")) {
                value = p.getValue();
            }
        }
        return value == null ? "" : value;
    }

    /** The profile's current name. */
    @Override
    public String getName() {
        Object profile = getProfile();
        return profile instanceof GameProfile ? ((GameProfile) profile).getName()
                : ((net.minecraft.util.com.mojang.authlib.GameProfile) profile).getName();
    }

    @Override
    public UUID getUniqueId() { return uniqueId; }

    @Override
    public boolean isOnline() { return server.isOnline(this); }

    /**
     * Messages go to the console with the join name as prefix, not to a client as in CraftBukkit.
     */
    @Override
    public void sendMessage(String message) { server.print("[" + joinName + "] ", message); }

    @Override
    public boolean hasPermission(String name) { return server.hasPermission(joinName, name); }

    @Override
    public boolean isOp() { return server.isOp(joinName); }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { displayName = name == null ? getName() : name; }

    /** As set, or the current name when unset (null). */
    @Override
    public String getPlayerListName() { return listName == null ? getName() : listName; }

    @Override
    public void setPlayerListName(String name) { listName = name; }

    @Override
    public void hidePlayer(Player player) { hidden.add(player.getUniqueId()); }

    @Override
    public void showPlayer(Player player) { hidden.remove(player.getUniqueId()); }

    @Override
    public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }

    @Override
    public World getWorld() { return server.getWorld(); }

    @Override
    public int getEntityId() { return entityId; }

    /**
     * Always the same spot here, unlike CraftBukkit, which gives the player's position.
     */
    @Override
    public Location getLocation() { return new Location(server.getWorld(), 0.5, 64, 0.5); }

    /** Sounds make no output on the console server. */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public String toString() { return "CraftPlayer{name=" + getName() + "}"; }
}
