/*
 * Request bean with four settings: the app type id, the cloud apps instance type, and two exclude
 * flags, one for clients and one for client groups. Each field has a matching getter and setter.
 */
package telnerex.msgs.Api;

import telnerex.msgs.App.CloudAppsInstanceType;

/** Lists the access nodes for cloud apps instances of a type. */
public class GetCloudAppsAccessNodesReq {
    /**
     * Fields that are never set keep Java defaults: 0, null and false.
     */
    private int m_appTypeId;
    private CloudAppsInstanceType m_instanceType;
    private boolean m_excludeClients;
    private boolean m_excludeClientGroups;

    public int getAppTypeId() { return m_appTypeId; }
    public void setAppTypeId(int appTypeId) { m_appTypeId = appTypeId; }
    public CloudAppsInstanceType getInstanceType() { return m_instanceType; }
    public void setInstanceType(CloudAppsInstanceType instanceType) { m_instanceType = instanceType; }
    public boolean getExcludeClients() { return m_excludeClients; }
    public void setExcludeClients(boolean excludeClients) { m_excludeClients = excludeClients; }
    public boolean getExcludeClientGroups() { return m_excludeClientGroups; }
    public void setExcludeClientGroups(boolean excludeClientGroups) { m_excludeClientGroups = excludeClientGroups; }
}
