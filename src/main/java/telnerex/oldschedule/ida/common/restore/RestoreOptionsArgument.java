package telnerex.oldschedule.ida.common.restore;

import telnerex.net.RestoreOptionsItem;

import java.util.TimeZone;
import java.util.Vector;

/**
 * A restore to run: where it reads from (RestoreOptionsItem), the selected source paths, the
 * agent's own restore task, the destination and the time zone of its times. A bean: the restore
 * request sends it as it is.
 */
public class RestoreOptionsArgument {
    private RestoreOptionsItem m_restoreOptionsItem;
    private int m_appTypeId;
    private Vector<String> m_sourcePaths;
    private Object m_task;
    private int m_destClientId;
    private String m_destPath = "";
    private String m_timeZoneId;

    public RestoreOptionsArgument() {
    }

    public RestoreOptionsArgument(RestoreOptionsItem restoreOptionsItem) {
        m_restoreOptionsItem = restoreOptionsItem;
    }

    public RestoreOptionsItem getRestoreOptionsItem() {
        return m_restoreOptionsItem;
    }

    public void setRestoreOptionsItem(RestoreOptionsItem restoreOptionsItem) {
        m_restoreOptionsItem = restoreOptionsItem;
    }

    public int getAppTypeId() {
        return m_appTypeId;
    }

    public void setAppTypeId(int appTypeId) {
        m_appTypeId = appTypeId;
    }

    /**
     * The selected paths; null restores all the data of the source.
     */
    public Vector<String> getSourcePaths() {
        return m_sourcePaths;
    }

    public void setSourcePaths(Vector<String> sourcePaths) {
        m_sourcePaths = sourcePaths;
    }

    /**
     * The agent's restore task (an Oracle, Informix or database restore task).
     */
    public Object getTask() {
        return m_task;
    }

    public void setTask(Object task) {
        m_task = task;
    }

    public void setOracleRstTask(Object task) {
        m_task = task;
    }

    public void setInformixTask(Object task) {
        m_task = task;
    }

    public void setDbRestoreOptionData(Object task) {
        m_task = task;
    }

    /**
     * The client restored to; 0 restores to the source client.
     */
    public int getDestClientId() {
        return m_destClientId;
    }

    public void setDestClientId(int destClientId) {
        m_destClientId = destClientId;
    }

    /**
     * The path restored to; empty restores in place.
     */
    public String getDestPath() {
        return m_destPath;
    }

    public void setDestPath(String destPath) {
        m_destPath = destPath;
    }

    public String getTimeZoneId() {
        return m_timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        m_timeZoneId = timeZoneId;
    }

    public void setTimeZone(TimeZone timeZone) {
        m_timeZoneId = timeZone.getID();
    }
}
