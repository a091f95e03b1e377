// Stand-in for PlaceholderAPI's me.clip.placeholderapi.PlaceholderAPI: fills %identifier_params% placeholders in text.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public final class PlaceholderAPI {
    private PlaceholderAPI() {
    }

    /**
     * Replaces each %identifier_params% by what the expansion registered for that identifier (any case) answers
     * for (player, params); an unknown identifier or a null answer leaves the placeholder as it was.
     */
    public static String setPlaceholders(Player player, String text) {
        PlaceholderAPIPlugin plugin = PlaceholderAPIPlugin.getInstance();
        if (text == null || plugin == null) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int pos = 0;
        while (true) {
            int start = text.indexOf('%', pos);
            int end = start < 0 ? -1 : text.indexOf('%', start + 1);
            if (end < 0) {
                break;
            }
            String inner = text.substring(start + 1, end);
            int underscore = inner.indexOf('_');
            String replacement = null;
            if (underscore > 0) {
                PlaceholderExpansion expansion = plugin.getExpansion(inner.substring(0, underscore));
                if (expansion != null) {
                    replacement = expansion.onPlaceholderRequest(player, inner.substring(underscore + 1));
                }
            }
            if (replacement != null) {
                out.append(text, pos, start).append(replacement);
                pos = end + 1;
            } else {
                // not a placeholder: keep the first '%' and let the second one start the next try
                out.append(text, pos, end);
                pos = end;
            }
        }
        return out.append(text.substring(pos)).toString();
    }
}
