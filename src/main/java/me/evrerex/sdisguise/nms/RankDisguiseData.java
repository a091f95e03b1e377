package me.evrerex.sdisguise.nms;

/**
 * Rank shown with a disguise; this edition keeps none.
 */
public final class RankDisguiseData {
}
