/*
 * Unchecked exception with a reason; its private constructor means only this class can create one.
 */
package me.evrerex.sdisguise.exception;

public final class DisguiseException extends RuntimeException {

    private DisguiseException(String reason) {
        super(reason);
    }
}
