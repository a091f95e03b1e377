/*
 * Registers the player-only undisguise command, with aliases ud and unnick, under the same
 * sDisguise.disguise permission as disguise. It looks up the player's DisguiseData and fires a
 * NickRequestEvent of type NICK only when the player is currently disguised.
 */
package me.evrerex.sdisguise.command.impl;

import java.util.Arrays;

import me.evrerex.sdisguise.command.BaseCommand;
import me.evrerex.sdisguise.data.disguise.DisguiseData;
import me.evrerex.sdisguise.events.NickRequestEvent;
import me.evrerex.sdisguise.utils.Message;
import me.evrerex.sdisguise.utils.ColorFormatter;
import me.evrerex.sdisguise.utils.event.DisguiseType;

import org.bukkit.entity.Player;

public final class UndisguiseCommand extends BaseCommand {

  public UndisguiseCommand() {
    super("undisguise");

    setPlayerOnly(true);
    setAliases(Arrays.asList("ud", "unnick"));
    setPermission("sDisguise.disguise");
  }

  /*
   * Cmd for remove disguise
   */
  @Override
  public final void onPlayerCommand(Player player) {
    final DisguiseData data = DisguiseData.getByPlayer(player);

    // A player who is not disguised gets the DISGUISE_ALREADY_UNDISGUISE message, and no event is
    // fired.
    if (!data.isDisguised()) { // check if are disguised
      player.sendMessage(ColorFormatter.colorize(Message.DISGUISE_ALREADY_UNDISGUISE.toString()));
      return;
    }
    new NickRequestEvent(player, DisguiseType.NICK).call();
  }
}
