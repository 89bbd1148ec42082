package telnerex.sys;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The console's shared pool of worker threads, for jobs that must not hold up the event thread.
 */
public class ThreadPoolManager {
    private static final ExecutorService s_shared = Executors.newCachedThreadPool(job -> {
        Thread thread = new Thread(job, "Console worker");
        thread.setDaemon(true);
        return thread;
    });

    public static void runJobInSharedInstance(Runnable job) {
        s_shared.execute(job);
    }
}
