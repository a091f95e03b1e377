package me.evrerex.sdisguise.data;

import me.evrerex.sdisguise.sDisguise;

/**
 * Base for components with a log tag and a loaded flag that callers set themselves.
 */
public abstract class LoggedComponent {

    private boolean loaded;

    public abstract String getName();

    public abstract boolean load();

    public abstract boolean isActive();

    public final void log(String msg) {
        // Each message is logged with the tag in brackets, e.g. "[NametagEdit]".
        sDisguise.log(msg, "[" + getName() + "]");
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setLoaded(boolean value) {
        loaded = value;
    }

}
