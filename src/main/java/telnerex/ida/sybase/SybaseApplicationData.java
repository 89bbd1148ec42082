package telnerex.ida.sybase;

import telnerex.net.CvEntity;

/**
 * The Sybase (or Sybase IQ) agent of a client: its entity, the client's OS and the agent's
 * settings as the server reports them.
 */
public class SybaseApplicationData {
    private final CvEntity m_appId;
    private final boolean m_unixOS;
    private String m_version = "";
    private String m_installedDate = "";
    private int m_activityControl = 1;

    public SybaseApplicationData(CvEntity appId, boolean unixOS) {
        m_appId = appId;
        m_unixOS = unixOS;
    }

    public CvEntity getAppId() {
        return m_appId;
    }

    /**
     * The app type id of the agent.
     */
    public int getId() {
        return m_appId.getApplicationId();
    }

    public boolean getIsUnixOS() {
        return m_unixOS;
    }

    public String getVersion() {
        return m_version;
    }

    public void setVersion(String version) {
        m_version = version;
    }

    public String getInstalledDate() {
        return m_installedDate;
    }

    public void setInstalledDate(String installedDate) {
        m_installedDate = installedDate;
    }

    public int getActivityControl() {
        return m_activityControl;
    }

    public void setActivityControl(int activityControl) {
        m_activityControl = activityControl;
    }

    /**
     * Drops the settings read from the server.
     */
    public void dispose() {
        m_version = "";
        m_installedDate = "";
    }

    public String toString() {
        return m_appId.getAppName();
    }
}
