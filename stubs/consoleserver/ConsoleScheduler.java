// Stand-in for a Bukkit server (stubs/, never in the plugin jar): the scheduler, sync tasks on the main thread's ticks and async tasks on a thread pool.
package consoleserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A task waiting for its tick sits in a list; tick() runs the due sync tasks, in the order they were scheduled,
 * and hands the due async ones to the pool. A task that throws is reported and the others still run.
 */
public final class ConsoleScheduler implements BukkitScheduler {

    private final ExecutorService asyncPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async thread");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Task> waiting = new ArrayList<>();
    private long currentTick;

    /**
     * Called by the main thread once a tick.
     */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Iterator<Task> it = waiting.iterator(); it.hasNext();) {
                Task task = it.next();
                if (task.dueTick <= currentTick) {
                    due.add(task);
                    it.remove();
                }
            }
        }
        for (Task task : due) {
            if (task.async)
                startAsync(task);
            else
                task.run();
        }
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task scheduled = new Task(plugin, task, 0, true);
        startAsync(scheduled);
        return scheduled;
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, false);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, true);
    }

    /**
     * Drops the tasks still waiting for their tick, stops the pool and waits up to 5 seconds for running async tasks.
     */
    public void shutdown() {
        synchronized (this) {
            waiting.clear();
        }
        asyncPool.shutdown();
        try {
            asyncPool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Unlike a real server, a disabled plugin may still schedule here, and disabling a plugin does
     * not cancel its waiting tasks.
     */
    private synchronized Task schedule(Plugin plugin, Runnable runnable, long delay, boolean async) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay), async);
        waiting.add(task);
        return task;
    }

    private void startAsync(Task task) {
        try {
            asyncPool.execute(task);
        } catch (RejectedExecutionException ignored) {
            // The scheduler has shut down: the task is dropped, as on a stopped server.
        }
    }

    private final class Task implements BukkitTask, Runnable {

        private final Plugin plugin;
        private final Runnable runnable;
        private final long dueTick;
        private final boolean async;
        private final AtomicBoolean claimed = new AtomicBoolean();

        private Task(Plugin plugin, Runnable runnable, long dueTick, boolean async) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.dueTick = dueTick;
            this.async = async;
        }

        /**
         * Does nothing once the task has started.
         */
        @Override
        public void cancel() {
            if (claimed.compareAndSet(false, true)) {
                synchronized (ConsoleScheduler.this) {
                    waiting.remove(this);
                }
            }
        }

        @Override
        public void run() {
            if (!claimed.compareAndSet(false, true))
                return;
            try {
                runnable.run();
            } catch (Throwable t) {
                System.err.println("Plugin " + plugin.getName() + " generated an exception while executing task");
                t.printStackTrace();
            }
        }
    }
}
