/*
 * Bean for SQL Server's Azure settings: authentication method, client, tenant and subscription
 * ids, storage connection string, certificate thumbprint, and two UserPassword accounts. Both
 * accounts start as new UserPassword objects, and every other field starts null. Three getters
 * take a create flag: when it is true and the field is null, they fill in a default before
 * returning. An existing value is always left unchanged.
 */
package telnerex.msgs.App;

import telnerex.msgs.Common.UserPassword;

/** Azure settings of SQL Server: application, storage, certificate and accounts. */
public class AzureInfo {
    private AzureAuthenticationMethod m_azureAuthenticationMethod;
    private String m_azureClientId;
    private UserPassword m_azureCredentials = new UserPassword();
    private UserPassword m_azureSqlInstanceCredentials = new UserPassword();
    private String m_azureStorageConnectionString;
    private String m_azureSubscriptionId;
    private String m_azureTenantId;
    private String m_thumbprint;

    public AzureAuthenticationMethod getAzureAuthenticationMethod() { return m_azureAuthenticationMethod; }
    /**
     * With create true, a null method defaults to CERTIFICATE (value 1), not to the first
     * constant, AAD.
     */
    public AzureAuthenticationMethod getAzureAuthenticationMethod(boolean create) {
        if (create && m_azureAuthenticationMethod == null) m_azureAuthenticationMethod = AzureAuthenticationMethod.CERTIFICATE;
        return m_azureAuthenticationMethod;
    }
    public void setAzureAuthenticationMethod(AzureAuthenticationMethod azureAuthenticationMethod) { m_azureAuthenticationMethod = azureAuthenticationMethod; }
    public String getAzureClientId() { return m_azureClientId; }
    public void setAzureClientId(String azureClientId) { m_azureClientId = azureClientId; }
    public UserPassword getAzureCredentials() { return m_azureCredentials; }
    /**
     * Passing null replaces the default UserPassword, so later calls to getAzureCredentials return
     * null.
     */
    public void setAzureCredentials(UserPassword azureCredentials) { m_azureCredentials = azureCredentials; }
    public UserPassword getAzureSqlInstanceCredentials() { return m_azureSqlInstanceCredentials; }
    public void setAzureSqlInstanceCredentials(UserPassword azureSqlInstanceCredentials) { m_azureSqlInstanceCredentials = azureSqlInstanceCredentials; }
    public String getAzureStorageConnectionString() { return m_azureStorageConnectionString; }
    /**
     * With create true, a null connection string becomes empty. A value that is already set, even
     * an empty one, is kept.
     */
    public String getAzureStorageConnectionString(boolean create) {
        if (create && m_azureStorageConnectionString == null) m_azureStorageConnectionString = "";
        return m_azureStorageConnectionString;
    }
    public void setAzureStorageConnectionString(String azureStorageConnectionString) { m_azureStorageConnectionString = azureStorageConnectionString; }
    public String getAzureSubscriptionId() { return m_azureSubscriptionId; }
    public void setAzureSubscriptionId(String azureSubscriptionId) { m_azureSubscriptionId = azureSubscriptionId; }
    public String getAzureTenantId() { return m_azureTenantId; }
    public void setAzureTenantId(String azureTenantId) { m_azureTenantId = azureTenantId; }
    public String getThumbprint() { return m_thumbprint; }
    /**
     * The same create rule applies to the thumbprint: null becomes empty only when create is true.
     */
    public String getThumbprint(boolean create) {
        if (create && m_thumbprint == null) m_thumbprint = "";
        return m_thumbprint;
    }
    public void setThumbprint(String thumbprint) { m_thumbprint = thumbprint; }
}
