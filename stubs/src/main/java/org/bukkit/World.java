// Stand-in for the Bukkit API's org.bukkit.World: the world the players are in.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
    String getName();

    List<Player> getPlayers();
}
