/*
 * Single-method callback that TaskScheduler hands to the Bukkit scheduler.
 */
package me.evrerex.sdisguise.utils;

public interface TaskRunnable {
    void call();
}
