/*
 * Holds a SQL Server agent's AWS and Azure blocks, two configured flags and an optional proxy
 * list. The cloud blocks are created eagerly, while the flags and the proxies start null.
 */
package telnerex.msgs.App;

import com.jgoodies.common.bean.Bean;

/** Cloud settings of a SQL Server agent. */
public class SQL61Prop extends Bean {
    private AwsSqlInfo m_awsSqlInfo = new AwsSqlInfo();
    private AzureInfo m_azureInfo = new AzureInfo();
    /**
     * Kept as nullable Boolean so that an unset flag stays distinct from false.
     */
    private Boolean m_isAwsConfigured;
    private Boolean m_isAzureConfigured;
    private MemberServers m_proxies;

    public AwsSqlInfo getAwsSqlInfo() { return m_awsSqlInfo; }
    public void setAwsSqlInfo(AwsSqlInfo awsSqlInfo) { m_awsSqlInfo = awsSqlInfo; }
    public AzureInfo getAzureInfo() { return m_azureInfo; }
    public void setAzureInfo(AzureInfo azureInfo) { m_azureInfo = azureInfo; }
    public Boolean getIsAwsConfigured() { return m_isAwsConfigured; }
    /**
     * With create true, a missing flag is first stored as FALSE. In either case null reads as
     * false, so the result is true only when TRUE was set. Example: on a new object this returns
     * false, and after a call with create true, getIsAwsConfigured() returns FALSE instead of
     * null.
     */
    public boolean getIsAwsConfigured(boolean create) {
        if (create && m_isAwsConfigured == null) m_isAwsConfigured = Boolean.FALSE;
        return Boolean.TRUE.equals(m_isAwsConfigured);
    }
    public void setIsAwsConfigured(Boolean isAwsConfigured) { m_isAwsConfigured = isAwsConfigured; }
    public Boolean getIsAzureConfigured() { return m_isAzureConfigured; }
    public boolean getIsAzureConfigured(boolean create) {
        if (create && m_isAzureConfigured == null) m_isAzureConfigured = Boolean.FALSE;
        return Boolean.TRUE.equals(m_isAzureConfigured);
    }
    public void setIsAzureConfigured(Boolean isAzureConfigured) { m_isAzureConfigured = isAzureConfigured; }
    public MemberServers getProxies() { return m_proxies; }
    /**
     * The first call with create true makes an empty MemberServers and keeps it, and later calls
     * reuse it. With create false the result may be null.
     */
    public MemberServers getProxies(boolean create) {
        if (create && m_proxies == null) m_proxies = new MemberServers();
        return m_proxies;
    }
    public void setProxies(MemberServers proxies) { m_proxies = proxies; }
}
