package telnerex.ida.sybase;

import telnerex.oldschedule.ScheduleViewItem;

/**
 * A Sybase restore job: its restore options and its job options (an immediate job at the default
 * priority, not retried, with no alert).
 */
public class SybaseRstTask {

    /**
     * How long and how often a failed job is retried.
     */
    public static class JobRetryOptions {
        private final int m_minutes;
        private final int m_number;

        public JobRetryOptions(int minutes, int number) {
            m_minutes = minutes;
            m_number = number;
        }

        public int getRetryDurationMinutes() {
            return m_minutes;
        }

        public int getRetryNumber() {
            return m_number;
        }
    }

    private final SybaseRestoreOptionData m_data;
    private final String m_description;
    private final JobRetryOptions m_retry = new JobRetryOptions(0, 0);

    public SybaseRstTask(SybaseRestoreOptionData data, String description) {
        m_data = data;
        m_description = description;
    }

    public SybaseRestoreOptionData getRestoreOptionData() {
        return m_data;
    }

    public String getDescription() {
        return m_description;
    }

    public String getTaskDesc() {
        return m_description;
    }

    /**
     * The alert raised by the job (0: none).
     */
    public long getAlertId() {
        return 0;
    }

    public JobRetryOptions getJobRetryOptions() {
        return m_retry;
    }

    /**
     * The schedule of a scheduled restore; null runs it now.
     */
    public ScheduleViewItem getSchedule() {
        return null;
    }

    public boolean startJobInSuspendedState() {
        return false;
    }

    public boolean useDefaultPriority() {
        return true;
    }

    public int getNewPriority() {
        return 0;
    }
}
