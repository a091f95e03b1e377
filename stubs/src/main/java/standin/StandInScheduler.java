// Stand-in for CraftBukkit's scheduler: runs tasks by ticks; ticks pass only while the console runs `wait N`.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A task scheduled with delay d is due in the tick d ticks from now (d < 1 counts as 1); a timer comes back every
 * period ticks (period < 1 counts as 1). A tick runs its due main-thread tasks on the calling thread in the order
 * they were scheduled and hands its due async tasks to a thread pool; it then waits for those until its 50 ms are
 * over and sleeps out the rest.
 */
public final class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> queue = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Stand-in Scheduler Thread");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;
    private long nextSeq;
    private int nextId = 1;

    StandInScheduler(StandInServer server) { this.server = server; }

    /**
     * No check that the plugin is enabled when it schedules. CraftBukkit throws
     * IllegalPluginAccessException for a disabled plugin; this stub queues the task and skips it
     * at its tick if the owner is not enabled then.
     */
    private synchronized Task schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        return queue(new Task(nextId++, plugin, runnable, sync, period), delay);
    }

    private synchronized Task queue(Task task, long delay) {
        task.due = currentTick + Math.max(1, delay);
        task.seq = nextSeq++;
        queue.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, true, 0, 0); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, true, delay, 0); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // In CraftBukkit a period below -1 counts as -1, so the task runs once. Here any period
        // below 1 counts as 1, so a negative period repeats every tick.
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, false, 0, 0); }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, false, delay, Math.max(1, period));
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        queue.removeIf(task -> task.id == taskId && (task.cancelled = true));
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        queue.removeIf(task -> task.owner == plugin && (task.cancelled = true));
    }

    void tick() {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(50);
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            queue.removeIf(task -> task.due <= currentTick && due.add(task));
            due.sort(Comparator.comparingLong(task -> task.seq));
        }
        List<Future<?>> running = new ArrayList<>();
        for (Task task : due) {
            if (task.cancelled || !server.getPluginManager().isPluginEnabled(task.owner)) {
                continue;
            }
            if (task.period > 0) {
                queue(task, task.period);
            }
            if (task.sync) {
                task.execute();
            } else {
                running.add(pool.submit(task::execute));
            }
        }
        try {
            for (Future<?> f : running) {
                f.get(Math.max(0, deadline - System.nanoTime()), TimeUnit.NANOSECONDS);
            }
        } catch (Exception e) {
            // still running: it goes on past this tick
        }
        try {
            TimeUnit.NANOSECONDS.sleep(deadline - System.nanoTime());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    synchronized void shutdown() {
        queue.forEach(task -> task.cancelled = true);
        queue.clear();
        pool.shutdown();
    }

    private final class Task implements BukkitTask {
        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final boolean sync;
        private final long period;
        private volatile boolean cancelled;
        private long due;
        private long seq;

        Task(int id, Plugin owner, Runnable runnable, boolean sync, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        void execute() {
            try {
                runnable.run();
            } catch (Throwable e) {
                server.getLogger().log(Level.WARNING, "Task #" + id + " for " + owner.getDescription().getFullName()
                        + " generated an exception", e);
            }
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public Plugin getOwner() { return owner; }

        @Override
        public boolean isSync() { return sync; }

        @Override
        public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() {
            cancelTask(id);
            cancelled = true;
        }
    }
}
