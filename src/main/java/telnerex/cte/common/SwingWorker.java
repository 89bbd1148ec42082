package telnerex.cte.common;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event thread; get() returns
 * what construct() returned (waiting for it when called earlier).
 */
public abstract class SwingWorker {
    private Object m_value;
    private Thread m_thread;

    public abstract Object construct();

    public void finished() {
    }

    public Object get() {
        Thread thread = m_thread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return m_value;
    }

    public void start() {
        m_thread = new Thread(() -> {
            try {
                m_value = construct();
            } finally {
                SwingUtilities.invokeLater(this::finished);
            }
        }, getClass().getName());
        m_thread.setDaemon(true);
        m_thread.start();
    }
}
