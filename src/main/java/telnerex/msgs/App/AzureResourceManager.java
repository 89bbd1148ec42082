/*
 * Holds Azure Resource Manager settings in a mutable bean whose setters replace each field
 * outright and whose getters return the stored object itself.
 */
package telnerex.msgs.App;

import telnerex.msgs.Common.UserPassword;

/** Azure Resource Manager (or Azure Stack) settings: application credentials, subscription, tenant, endpoint. */
public class AzureResourceManager {
    /**
     * Declares no members here.
     */
    public interface Fields {
    }

    /**
     * Starts as an empty UserPassword, so callers can fill it through getCredentials without a
     * null check, unless setCredentials later stores null.
     */
    private UserPassword m_credentials = new UserPassword();
    private String m_subscriptionId = "";
    private String m_tenantId = "";
    /**
     * Unlike the subscription and tenant strings, which start empty, the server name starts null.
     */
    private String m_serverName;

    public UserPassword getCredentials() { return m_credentials; }
    public void setCredentials(UserPassword credentials) { m_credentials = credentials; }
    public String getSubscriptionId() { return m_subscriptionId; }
    public void setSubscriptionId(String subscriptionId) { m_subscriptionId = subscriptionId; }
    public String getTenantId() { return m_tenantId; }
    public void setTenantId(String tenantId) { m_tenantId = tenantId; }
    public String getServerName() { return m_serverName; }
    public void setServerName(String serverName) { m_serverName = serverName; }
}
