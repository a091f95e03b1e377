// Stand-in for the Bukkit API's org.bukkit.entity.Player: an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Declares only a few methods, while Bukkit's Player declares many more.
 */
public interface Player extends CommandSender, OfflinePlayer {
    @Override
    String getName();

    String getDisplayName();

    void setDisplayName(String name);

    String getPlayerListName();

    void setPlayerListName(String name);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    boolean canSee(Player player);

    World getWorld();

    int getEntityId();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
