package telnerex.cte.util;

import java.util.TimeZone;

/**
 * Console-wide settings.
 */
public class Application {
    /**
     * The time zone that times of the CommServe are shown in; the local one unless set otherwise.
     */
    public static TimeZone commServerTimeZone = TimeZone.getDefault();
}
