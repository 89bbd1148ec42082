package telnerex.cte.util;

import java.util.Arrays;
import java.util.logging.Level;

/**
 * The console's debug log, written at FINE level to the "telnerex" java.util.logging logger.
 */
public class Logger {
    private static final Logger s_instance = new Logger();
    private final java.util.logging.Logger m_log = java.util.logging.Logger.getLogger("telnerex");

    public static Logger instance() {
        return s_instance;
    }

    /**
     * Logs one object, or the parts joined into one line.
     */
    public void println(Object... parts) {
        Object message = parts.length == 1 ? parts[0] : String.join("", Arrays.stream(parts).map(String::valueOf).toArray(String[]::new));
        if (message instanceof Throwable) {
            m_log.log(Level.FINE, String.valueOf(message), (Throwable) message);
        } else if (message instanceof Object[]) {
            m_log.fine(Arrays.toString((Object[]) message));
        } else {
            m_log.fine(String.valueOf(message));
        }
    }
}
