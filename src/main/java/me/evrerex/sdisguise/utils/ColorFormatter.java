/*
 * Static helpers that turn & colour codes into Minecraft colour codes and format a remaining time
 * in seconds.
 */
package me.evrerex.sdisguise.utils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;

/**
 * Translates & colour codes.
 */
public final class ColorFormatter {

    public static final String LINE = colorize("&7&m-------------------------");

    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> translate(List<String> lines) {
        return lines.stream().map(ColorFormatter::colorize).collect(Collectors.toList());
    }

    /**
     * Milliseconds as the whole seconds left, rounded up.
     */
    public static String formatTime(long millis) {
        // Adding 999 before the integer division rounds up: 1 ms gives 1, 1000 gives 1, 1001 gives
        // 2 and 0 gives 0.
        return String.valueOf((millis + 999L) / 1000L);
    }
}
