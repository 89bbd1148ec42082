/*
 * Holds a subclient's IBM i save options as text keyed by Fields names, plus the block-level
 * backup choice fixed at construction. String getters fall back to a default when a key is absent,
 * boolean getters parse the stored text, and every setter stores the value as text and then calls
 * changed, so listeners hear of it while fireUpdate is on. clear drops all stored text, which puts
 * every getter back on its default.
 */
package telnerex.bizdata.subclient;

import telnerex.bizdata.GenericPanelData;
import telnerex.msgs.App.SCAN_OPTIONS;

import java.util.HashMap;
import java.util.Map;

/**
 * The Advanced Options tab's data of a subclient: block level backup, and the IBM i save options
 * (bean properties, named in Fields).
 */
public class AdvancedOptionsPanelData extends GenericPanelData {
    /** The IBM i properties, also their keys at the CommServe. */
    public interface Fields {
        String TARGET_RELEASE_FOR_BACKUP_DATA = "targetReleaseForBackupData";
        String SAVE_ACCES_PATH = "saveAccesPath";
        String UPDATE_HISTORY = "updateHistory";
        String IBMI_COMPRESSION = "ibmiCompression";
        String BACKUP_SAVE_FILE_DATA = "backupSaveFileData";
        String BACKUP_SPOOLED_FILE_DATA = "backupSpooledFileData";
        String BACKUP_QUEUE_DATA = "backupQueueData";
        String BACKUP_PRIVATE_AUTHORITY = "backupPrivateAuthority";
        String SAVE_SECURITYDATA = "saveSecuritydata";
        String SAVE_CONFIG_OBJECTS = "saveConfigObjects";
        String PRINT_SYS_INFO = "printSysInfo";
        String SCAN_OPTION = "scanOption";
        /**
         * Only keys listed here are copied in by the constructor, so a new field must be added to
         * ALL as well.
         */
        String[] ALL = {TARGET_RELEASE_FOR_BACKUP_DATA, SAVE_ACCES_PATH, UPDATE_HISTORY, IBMI_COMPRESSION,
            BACKUP_SAVE_FILE_DATA, BACKUP_SPOOLED_FILE_DATA, BACKUP_QUEUE_DATA, BACKUP_PRIVATE_AUTHORITY,
            SAVE_SECURITYDATA, SAVE_CONFIG_OBJECTS, PRINT_SYS_INFO, SCAN_OPTION};
    }

    private final Map<String, String> m_values = new HashMap<>();
    private final boolean m_useBlockLevelBackups;

    /**
     * The data of the values kept at the CommServe (keys of Fields; absent ones take defaults).
     */
    public AdvancedOptionsPanelData(Map<String, String> values, boolean useBlockLevelBackups) {
        // Copies just the IBM i keys from a map that may hold every subclient property; a key
        // present with a null value is copied as null, and getOrDefault then returns null rather
        // than the default.
        for (String field : Fields.ALL) {
            if (values.containsKey(field)) {
                m_values.put(field, values.get(field));
            }
        }
        m_useBlockLevelBackups = useBlockLevelBackups;
    }

    public boolean getUseBlockLevelBackups() {
        return m_useBlockLevelBackups;
    }

    /**
     * The IBM i value of the field, as text.
     */
    public String getValue(String field) {
        // Unlike the typed getters, an absent field gives null here, not its default.
        return m_values.get(field);
    }

    private String get(String field, String otherwise) {
        return m_values.getOrDefault(field, otherwise);
    }

    private boolean flag(String field) {
        // parseBoolean ignores case and treats anything other than "true", including an absent
        // field, as false, so "1" reads as false.
        return Boolean.parseBoolean(m_values.get(field));
    }

    private void set(String field, Object value) {
        // String.valueOf turns true into "true", which flag reads back, and a null value into the
        // text "null".
        m_values.put(field, String.valueOf(value));
        changed();
    }

    public String getTargetReleaseForBackupData() { return get(Fields.TARGET_RELEASE_FOR_BACKUP_DATA, "*CURRENT"); }
    public void setTargetReleaseForBackupData(String value) { set(Fields.TARGET_RELEASE_FOR_BACKUP_DATA, value); }
    public String getSaveAccesPath() { return get(Fields.SAVE_ACCES_PATH, "*SYSVAL"); }
    public void setSaveAccesPath(String value) { set(Fields.SAVE_ACCES_PATH, value); }
    public String getUpdateHistory() { return get(Fields.UPDATE_HISTORY, "*NO"); }
    public void setUpdateHistory(String value) { set(Fields.UPDATE_HISTORY, value); }
    public String getIbmiCompression() { return get(Fields.IBMI_COMPRESSION, "*NO"); }
    public void setIbmiCompression(String value) { set(Fields.IBMI_COMPRESSION, value); }
    public boolean isBackupSaveFileData() { return flag(Fields.BACKUP_SAVE_FILE_DATA); }
    public void setBackupSaveFileData(boolean value) { set(Fields.BACKUP_SAVE_FILE_DATA, value); }
    public boolean isBackupSpooledFileData() { return flag(Fields.BACKUP_SPOOLED_FILE_DATA); }
    public void setBackupSpooledFileData(boolean value) { set(Fields.BACKUP_SPOOLED_FILE_DATA, value); }
    public boolean isBackupQueueData() { return flag(Fields.BACKUP_QUEUE_DATA); }
    public void setBackupQueueData(boolean value) { set(Fields.BACKUP_QUEUE_DATA, value); }
    public boolean isBackupPrivateAuthority() { return flag(Fields.BACKUP_PRIVATE_AUTHORITY); }
    public void setBackupPrivateAuthority(boolean value) { set(Fields.BACKUP_PRIVATE_AUTHORITY, value); }
    public boolean isSaveSecuritydata() { return flag(Fields.SAVE_SECURITYDATA); }
    public void setSaveSecuritydata(boolean value) { set(Fields.SAVE_SECURITYDATA, value); }
    public boolean isSaveConfigObjects() { return flag(Fields.SAVE_CONFIG_OBJECTS); }
    public void setSaveConfigObjects(boolean value) { set(Fields.SAVE_CONFIG_OBJECTS, value); }
    public boolean isPrintSysInfo() { return flag(Fields.PRINT_SYS_INFO); }
    public void setPrintSysInfo(boolean value) { set(Fields.PRINT_SYS_INFO, value); }

    public SCAN_OPTIONS getScanOption() {
        // The stored text must be an exact constant name or valueOf throws
        // IllegalArgumentException; an absent field yields RECURSIVE_SCAN.
        return SCAN_OPTIONS.valueOf(get(Fields.SCAN_OPTION, SCAN_OPTIONS.RECURSIVE_SCAN.name()));
    }

    public void setScanOption(SCAN_OPTIONS value) {
        set(Fields.SCAN_OPTION, value.name());
    }

    public void clear() {
        // The block-level choice is final and survives; listeners are not told, since
        // setIsModified notifies no one.
        m_values.clear();
        setIsModified(false);
    }
}
