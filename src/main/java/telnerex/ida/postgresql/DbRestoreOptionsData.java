package telnerex.ida.postgresql;

import telnerex.components.Utilities;
import telnerex.msgs.CvEntities.BackupSetEntity;
import telnerex.net.CvEntity;
import telnerex.net.RestoreOptionsItem;

import java.util.List;
import java.util.TimeZone;

/**
 * The database restore task of a PostgreSQL browse: the backup set restored from, what it reads,
 * the selected databases (or, at table level, schemas and tables) and the time zone of its times.
 * A bean: it travels with the restore request.
 */
public class DbRestoreOptionsData {
    private RestoreOptionsItem m_restoreOptionsItem;
    private BackupSetEntity m_source = new BackupSetEntity();
    private List<String> m_dbEntities;
    private Boolean m_tableLevelRestore = Boolean.FALSE;
    private String m_timeZoneId;

    public DbRestoreOptionsData() {
    }

    public DbRestoreOptionsData(RestoreOptionsItem restoreOptionsItem) {
        m_restoreOptionsItem = restoreOptionsItem;
    }

    public RestoreOptionsItem getRestoreOptionsItem() {
        return m_restoreOptionsItem;
    }

    public void setRestoreOptionsItem(RestoreOptionsItem restoreOptionsItem) {
        m_restoreOptionsItem = restoreOptionsItem;
    }

    public void setEntity(CvEntity entity) {
        Utilities.copyEntityFields(entity, m_source);
    }

    /** The backup set restored from. */
    public BackupSetEntity getSource() {
        return m_source;
    }

    public void setSource(BackupSetEntity source) {
        m_source = source;
    }

    /** The selected databases ("/name", "/" for all), or schemas and tables ("/db/schema/"). */
    public List<String> getDbEntities() {
        return m_dbEntities;
    }

    public void setDbEntities(List<String> dbEntities) {
        m_dbEntities = dbEntities;
    }

    public Boolean getTableLevelRestore() {
        return m_tableLevelRestore;
    }

    public void setTableLevelRestore(Boolean tableLevelRestore) {
        m_tableLevelRestore = tableLevelRestore;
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
