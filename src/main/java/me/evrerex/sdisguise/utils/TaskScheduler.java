package me.evrerex.sdisguise.utils;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ThreadFactory;

import me.evrerex.sdisguise.sDisguise;

/**
 * Thin wrappers over the Bukkit scheduler, all registered under sDisguise.instance, so they need
 * that instance set and enabled.
 */
public final class TaskScheduler {


    /**
     *
     * @param name - The name of threads
     * @return - the thread factory
     */
    private static ThreadFactory createThreadFactory(String name) {
        // The name is used as a format pattern for thread names.
        return new ThreadFactoryBuilder().setNameFormat(name).build();
    }

    /* --------------------------------------------------------------
    ** RUNNABLES METHODS
     */
    /**
     * Runs a task.
     *
     * @param callable - The task to run.
     */
    private static void runSync(TaskRunnable callable) {
        // Runs on the main server thread on the next tick.
        sDisguise.instance.getServer().getScheduler().runTask(sDisguise.instance, callable::call);
    }

    /**
     * Runs a task asynchronously.
     *
     * @param callable - The task to run.
     */
    public static void runAsync(TaskRunnable callable) {
        // Runs off the main thread, so the task should not call most Bukkit API that is not
        // thread-safe.
        sDisguise.instance.getServer().getScheduler().runTaskAsynchronously(sDisguise.instance, callable::call);
    }

    /**
     * Run a task later.
     *
     * @param callable - The task to run.
     * @param timeInTicks - The delay in ticks.
     */
    public static void runLater(TaskRunnable callable, long timeInTicks) {
        // Delay is in server ticks; at 20 ticks per second, 40 waits about two seconds.
        sDisguise.instance.getServer().getScheduler().runTaskLater(sDisguise.instance, callable::call, timeInTicks);
    }

    /**
     * Run a task later asynchronously.
     *
     * @param callable - The task to run.
     * @param timeInTicks - The delay in ticks.
     */
    public static void runLaterAsync(TaskRunnable callable, long timeInTicks) {
        sDisguise.instance.getServer().getScheduler().runTaskLaterAsynchronously(sDisguise.instance, callable::call, timeInTicks);
    }

    /**
     * Run a timer task.
     *
     * @param callable - The task to run
     * @param delay - The time in ticks to run it
     * @param ticks - The interval in ticks
     */
    public static void runTimer(TaskRunnable callable, long delay, long ticks) {
        // First run after delay ticks, then repeats every ticks ticks until cancelled.
        sDisguise.instance.getServer().getScheduler().runTaskTimer(sDisguise.instance, callable::call, delay, ticks);
    }

    /**
     * Run a timer task asynchronously.
     *
     * @param callable - The task to run.
     * @param wait - The time to run the timer in ticks.
     * @param interval - The cycle interval in ticks.
     */
    private static void runTimerAsync(TaskRunnable callable, long wait, long interval) {
        sDisguise.instance.getServer().getScheduler().runTaskTimerAsynchronously(sDisguise.instance, callable::call, wait, interval);
    }
}
