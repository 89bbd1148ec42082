/*
 * Holds a SQL Server instance's AWS and Azure blocks and two override flags. It extends the
 * JGoodies Bean class, but its setters assign fields directly and fire no property change events.
 */
package telnerex.msgs.App;

import com.jgoodies.common.bean.Bean;

/** Cloud settings of a SQL Server instance. */
public class MSSQLInstance extends Bean {
    /**
     * Both cloud blocks are created eagerly, so callers can fill them through the getters without
     * a null check.
     */
    private AwsSqlInfo m_awsSqlInfo = new AwsSqlInfo();
    private AzureInfo m_azureInfo = new AzureInfo();
    private boolean m_overwriteAwsHigherLevelSettings;
    private boolean m_overrideHigherSettings;

    public AwsSqlInfo getAwsSqlInfo() { return m_awsSqlInfo; }
    public void setAwsSqlInfo(AwsSqlInfo awsSqlInfo) { m_awsSqlInfo = awsSqlInfo; }
    public AzureInfo getAzureInfo() { return m_azureInfo; }
    public void setAzureInfo(AzureInfo azureInfo) { m_azureInfo = azureInfo; }
    public boolean getOverwriteAwsHigherLevelSettings() { return m_overwriteAwsHigherLevelSettings; }
    public void setOverwriteAwsHigherLevelSettings(boolean overwriteAwsHigherLevelSettings) { m_overwriteAwsHigherLevelSettings = overwriteAwsHigherLevelSettings; }
    public boolean getOverrideHigherSettings() { return m_overrideHigherSettings; }
    public void setOverrideHigherSettings(boolean overrideHigherSettings) { m_overrideHigherSettings = overrideHigherSettings; }
}
