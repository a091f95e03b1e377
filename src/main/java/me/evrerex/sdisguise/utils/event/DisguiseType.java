package me.evrerex.sdisguise.utils.event;

/**
 * Kinds of disguise a request can ask for.
 */
public enum DisguiseType {
    /**
     * NICK is the only kind, so code keyed by DisguiseType has no other case.
     */
    NICK
}
