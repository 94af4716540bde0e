// Stand-in for the Bukkit API (stubs/): the scheduler; sync tasks run on the main thread by tick, async ones on a pool.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class StandInScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    /** Pending sync tasks and not yet finished async ones; guarded by this. */
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "StandIn async task");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A zero or negative period repeats every tick here. CraftBukkit's scheduler treats a
        // period below -1 as a one-off task instead.
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        final Task task = new Task(plugin, runnable, false, -1);
        synchronized (this) {
            tasks.add(task);
        }
        async.execute(() -> {
            if (!task.cancelled) {
                task.execute();
            }
            synchronized (this) {
                tasks.remove(task);
            }
        });
        return task;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<>(tasks)) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
    }

    /** A delay of 0 or 1 both mean the next tick. */
    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, true, period);
        task.nextRun = currentTick + Math.max(1, delay);
        tasks.add(task);
        return task;
    }

    /** One server tick, on the main thread: runs the sync tasks that are due. */
    void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : tasks) {
                if (task.sync && !task.cancelled && task.nextRun <= currentTick) {
                    due.add(task);
                }
            }
            tasks.removeIf(task -> task.sync && task.cancelled);
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            task.execute();
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) {
                    task.nextRun = currentTick + task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }

    void shutdown() {
        async.shutdown();
        try {
            async.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private final class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, boolean sync, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        void execute() {
            try {
                runnable.run();
            } catch (Throwable t) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + id + " of "
                        + (owner == null ? "?" : owner.getName()) + " threw an exception", t);
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
