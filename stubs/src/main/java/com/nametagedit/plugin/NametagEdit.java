// Stand-in for NametagEdit's plugin class com.nametagedit.plugin.NametagEdit: logs each nametag reload.
package com.nametagedit.plugin;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.nametagedit.plugin.api.INametagApi;

import standin.StandInPlayer;

public class NametagEdit extends JavaPlugin {
    private static INametagApi api;

    public NametagEdit() {
        api = new INametagApi() {
            /** Logs "Reloaded nametag of JOINNAME: NAME", NAME being the name the player now shows. */
            @Override
            public void reloadNametag(Player player) {
                String joined = player instanceof StandInPlayer ? ((StandInPlayer) player).getJoinName() : player.getName();
                getLogger().info("Reloaded nametag of " + joined + ": " + player.getName());
            }
        };
    }

    public static INametagApi getApi() { return api; }
}
