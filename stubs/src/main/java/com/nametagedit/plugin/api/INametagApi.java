// Stand-in for NametagEdit's com.nametagedit.plugin.api.INametagApi: the nametag plugin's API.
package com.nametagedit.plugin.api;

import org.bukkit.entity.Player;

public interface INametagApi {
    void reloadNametag(Player player);
}
