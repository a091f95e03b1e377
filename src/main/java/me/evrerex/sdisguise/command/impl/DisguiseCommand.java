/*
 * Registers a player-only command named disguise, with aliases d and nick, behind the
 * sDisguise.disguise permission. Running it fires a DisguiseRequestEvent of type NICK for the
 * player and leaves the disguise itself to the handlers of that event.
 */
package me.evrerex.sdisguise.command.impl;

import java.util.Arrays;

import me.evrerex.sdisguise.command.BaseCommand;
import me.evrerex.sdisguise.events.DisguiseRequestEvent;
import me.evrerex.sdisguise.utils.event.DisguiseType;

import org.bukkit.entity.Player;

public final class DisguiseCommand extends BaseCommand {

  public DisguiseCommand() {
    super("disguise");

    setPlayerOnly(true);
    setAliases(Arrays.asList("d", "nick"));
    setPermission("sDisguise.disguise");
  }

  /*
   * Cmd for disguising the player with a nick
   */
  @Override
  public final void onPlayerCommand(Player player) {
    new DisguiseRequestEvent(player, DisguiseType.NICK).call();
  }
}
