package telnerex.oldschedule;

import telnerex.cte.net.IdIdNameItem;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;

import java.io.IOException;

/**
 * A schedule of a job as the server keeps it: id, mode, type, five properties (fire if missed, can
 * be deleted, read/write, reported, singleton), ten pattern values, the advanced options, the
 * custom calendar and the time zone.
 */
public class ScheduleViewItem {

    /**
     * How long a scheduled job may run (minutes, 0 no limit) and its option flags.
     */
    public static class AdvancedOptions {
        private final int m_maxRunMinutes;
        private final int m_flags;

        public AdvancedOptions(int maxRunMinutes, int flags) {
            m_maxRunMinutes = maxRunMinutes;
            m_flags = flags;
        }

        public void writeToStream(UTFOuputStream out) throws IOException {
            out.writeInt(m_maxRunMinutes);
            out.writeInt(m_flags);
        }
    }

    private final int m_id;
    private final int m_mode;
    private final int m_type;
    private final int[] m_properties;
    private final int[] m_values;
    private final AdvancedOptions m_advancedOptions;
    private final IdNameItem m_calendar;
    private final IdIdNameItem m_timeZone;

    public ScheduleViewItem(int id, int mode, int type, int[] properties, int[] values, AdvancedOptions advancedOptions,
                            IdNameItem calendar, IdIdNameItem timeZone) {
        m_id = id;
        m_mode = mode;
        m_type = type;
        m_properties = properties;
        m_values = values;
        m_advancedOptions = advancedOptions;
        m_calendar = calendar;
        m_timeZone = timeZone;
    }

    public int getId() {
        return m_id;
    }

    public int getMode() {
        return m_mode;
    }

    public int getType() {
        return m_type;
    }

    public int getFireIfMissedProperty() {
        return m_properties[0];
    }

    public int getCanBeDeletedProperty() {
        return m_properties[1];
    }

    public int getReadWriteProperty() {
        return m_properties[2];
    }

    public int getIsReportedProperty() {
        return m_properties[3];
    }

    public int getIsSingletonProperty() {
        return m_properties[4];
    }

    public int getValue(int index) {
        return m_values[index];
    }

    public AdvancedOptions getAdvancedOptions() {
        return m_advancedOptions;
    }

    public IdNameItem getCustomCalendar() {
        return m_calendar;
    }

    public IdIdNameItem getTimeZoneItem() {
        return m_timeZone;
    }
}
