/*
 * Extends ClientEntity with application and instance identity, so an instance reference also names
 * its client. BackupSetEntity and SubClientEntity build on it in turn.
 */
package telnerex.msgs.CvEntities;

/** An instance of an agent on a client. */
public class InstanceEntity extends ClientEntity {
    private int m_applicationId;
    private String m_appName;
    /**
     * This is a long, unlike the int ids used at the client, backup set and subclient levels.
     */
    private long m_instanceId;
    private String m_instanceName;

    public int getApplicationId() { return m_applicationId; }
    public void setApplicationId(int applicationId) { m_applicationId = applicationId; }
    public String getAppName() { return m_appName; }
    public void setAppName(String appName) { m_appName = appName; }
    public long getInstanceId() { return m_instanceId; }
    public void setInstanceId(long instanceId) { m_instanceId = instanceId; }
    public String getInstanceName() { return m_instanceName; }
    public void setInstanceName(String instanceName) { m_instanceName = instanceName; }
}
