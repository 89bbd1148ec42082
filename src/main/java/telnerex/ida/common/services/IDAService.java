package telnerex.ida.common.services;

import telnerex.net.GUIMessage;

/**
 * The levels the agents of an app type have between the agent and its subclients.
 */
public class IDAService {
    private final int m_appTypeId;

    IDAService(int appTypeId) {
        m_appTypeId = appTypeId;
    }

    /**
     * Every agent but the file system like ones keeps its subclients under instances.
     */
    public boolean isInstanceSupported() {
        return !GUIMessage.isFileSystemLikeIDA(m_appTypeId);
    }

    /**
     * The file system like agents, Virtual Server, PostgreSQL and Cloud Apps have backup sets.
     */
    public boolean isBackupSetSupported() {
        return GUIMessage.isFileSystemLikeIDA(m_appTypeId) || m_appTypeId == 106 || m_appTypeId == 125
                || m_appTypeId == 134;
    }
}
