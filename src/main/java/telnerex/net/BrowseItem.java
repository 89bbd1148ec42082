package telnerex.net;

/**
 * One backed-up item of a restore browse reply: its name under the browsed path, size, backup and
 * modification times (seconds) and whether it is a folder. Also names the items of the browse
 * request (GUIServer.browse) and of its reply, an END_ITEM closing each BrowseItem.
 */
public class BrowseItem {
    public static final int INSTANCE_ITEM = 2011;
    public static final int BACKUP_SET_ITEM = 2012;
    public static final int SUB_CLIENT_ITEM = 2013;
    public static final int PATH_ITEM = 4400;
    public static final int SEPARATOR_ITEM = 4401;
    public static final int REF_TIME_ITEM = 4402;
    public static final int NAME_ITEM = 4410;
    public static final int SIZE_ITEM = 4411;
    public static final int BACKUP_TIME_ITEM = 4412;
    public static final int MODIFIED_TIME_ITEM = 4413;
    public static final int FOLDER_ITEM = 4414;

    private final String m_name;
    private final long m_size;
    private final int m_backupTime;
    private final int m_modificationTime;
    private final boolean m_folder;

    public BrowseItem(String name, long size, int backupTime, int modificationTime, boolean folder) {
        m_name = name;
        m_size = size;
        m_backupTime = backupTime;
        m_modificationTime = modificationTime;
        m_folder = folder;
    }

    public String getName() {
        return m_name;
    }

    public long getSize() {
        return m_size;
    }

    public int getBackupTime() {
        return m_backupTime;
    }

    public int getModificationTime() {
        return m_modificationTime;
    }

    public boolean isFolder() {
        return m_folder;
    }

    public String toString() {
        return m_name;
    }
}
