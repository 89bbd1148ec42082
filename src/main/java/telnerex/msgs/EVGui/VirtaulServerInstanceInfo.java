/*
 * Gathers in one bean the connection settings for every vendor a virtualization instance can have:
 * a VSVendor tag, the instance it belongs to, host and account data, and one nested settings
 * object per cloud. Most nested objects and lists are created at construction, so a new object can
 * be filled in through its getters without null checks. The class keeps every vendor's block at
 * once and ties none of them to the vendor tag, so callers decide which block to read.
 */
package telnerex.msgs.EVGui;

import telnerex.msgs.App.GoogleCloud;
import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.msgs.CvEntities.InstanceEntity;
import telnerex.msgs.VirtualServer.SSHKeyDetails;

import java.util.ArrayList;
import java.util.List;

/** Connection settings of a virtualization instance, per vendor. */
public class VirtaulServerInstanceInfo {
    public interface Fields {
    }

    /** Classic Azure settings: the subscription id as user name, the certificate thumbprint as password. */
    public static class Azure {
        private UserPassword m_credentials = new UserPassword();

        public UserPassword getCredentials() { return m_credentials; }
        public void setCredentials(UserPassword credentials) { m_credentials = credentials; }
    }

    /**
     * Starts at NONE, the first VSVendor constant, so a new object has no vendor chosen instead of
     * a null one.
     */
    private VSVendor m_vendor = VSVendor.NONE;
    /**
     * Names the instance these settings belong to. It is created empty so callers can set its ids
     * directly through getAppId().
     */
    private InstanceEntity m_appId = new InstanceEntity();
    /**
     * Empty rather than null until set, whereas the description below starts null.
     */
    private String m_hostName = "";
    private String m_description;
    /**
     * Two independent flags, both false until set. Nothing here keeps them consistent with each
     * other or with the vendor.
     */
    private boolean m_virtualCenter;
    private boolean m_virtualCenterIsRegistered;
    /**
     * The center, guest and VM application accounts are separate UserPassword objects, each
     * created at construction, so no two start out as the same object.
     */
    private UserPassword m_vcPassword = new UserPassword();
    private UserPassword m_guestCredentials = new UserPassword();
    private UserPassword m_vmApplicationCredentials = new UserPassword();
    private SSHKeyDetails m_sshKey = new SSHKeyDetails();
    /**
     * Unlike the other nested objects here, this reference starts null, so callers must check it
     * before reading the credential id or name.
     */
    private CredentialEntity m_virtualServerCredentialinfo;
    /**
     * Created empty at construction. The two getters below show how a null list is handled.
     */
    private List<ESXServer> m_esxServers = new ArrayList<>();
    /**
     * Starts null, unlike hostName, while the vCloud account in the next field is created empty.
     */
    private String m_vcloudhostName;
    private UserPassword m_vcloudPassword = new UserPassword();
    /**
     * There is one settings object per cloud vendor, each created at construction, so all of them
     * exist whatever m_vendor says.
     */
    private AmazonInstanceInfo m_amazonInstanceInfo = new AmazonInstanceInfo();
    private Azure m_azure = new Azure();
    private AzureResourceManager m_azureResourceManager = new AzureResourceManager();
    private GoogleCloud m_googleCloud = new GoogleCloud();
    private OracleCloud m_oracleCloud = new OracleCloud();
    private OracleCloudInfrastructure m_oracleCloudInfrastructure = new OracleCloudInfrastructure();
    private AlibabaCloudInstanceInfo m_aliBabaCloud = new AlibabaCloudInstanceInfo();
    /**
     * Created empty, and the getter returns the live list, so adding to it changes this object.
     */
    private List<ClientEntity> m_associatedClients = new ArrayList<>();

    public VSVendor getVendor() { return m_vendor; }
    public void setVendor(VSVendor vendor) { m_vendor = vendor; }
    public InstanceEntity getAppId() { return m_appId; }
    public void setAppId(InstanceEntity appId) { m_appId = appId; }
    public String getHostName() { return m_hostName; }
    public void setHostName(String hostName) { m_hostName = hostName; }
    public String getDescription() { return m_description; }
    public void setDescription(String description) { m_description = description; }
    public boolean getVirtualCenter() { return m_virtualCenter; }
    public void setVirtualCenter(boolean virtualCenter) { m_virtualCenter = virtualCenter; }
    public boolean getVirtualCenterIsRegistered() { return m_virtualCenterIsRegistered; }
    public void setVirtualCenterIsRegistered(boolean virtualCenterIsRegistered) { m_virtualCenterIsRegistered = virtualCenterIsRegistered; }
    public UserPassword getVcPassword() { return m_vcPassword; }
    public void setVcPassword(UserPassword vcPassword) { m_vcPassword = vcPassword; }
    public UserPassword getGuestCredentials() { return m_guestCredentials; }
    public void setGuestCredentials(UserPassword guestCredentials) { m_guestCredentials = guestCredentials; }
    public UserPassword getVmApplicationCredentials() { return m_vmApplicationCredentials; }
    public void setVmApplicationCredentials(UserPassword vmApplicationCredentials) { m_vmApplicationCredentials = vmApplicationCredentials; }
    public SSHKeyDetails getSshKey() { return m_sshKey; }
    public void setSshKey(SSHKeyDetails sshKey) { m_sshKey = sshKey; }
    public CredentialEntity getVirtualServerCredentialinfo() { return m_virtualServerCredentialinfo; }
    public void setVirtualServerCredentialinfo(CredentialEntity virtualServerCredentialinfo) { m_virtualServerCredentialinfo = virtualServerCredentialinfo; }
    /**
     * Returns the field as it stands, which is null only after setEsxServers(null).
     */
    public List<ESXServer> getEsxServers() { return m_esxServers; }
    /**
     * When create is true, this first puts a new empty list in place if setEsxServers left the
     * field null; with create false it returns null in that case. For example, after
     * setEsxServers(null), getEsxServers(true) returns a new empty list that later calls also see.
     */
    public List<ESXServer> getEsxServers(boolean create) {
        if (create && m_esxServers == null) m_esxServers = new ArrayList<>();
        return m_esxServers;
    }
    public void setEsxServers(List<ESXServer> esxServers) { m_esxServers = esxServers; }
    public String getVcloudhostName() { return m_vcloudhostName; }
    public void setVcloudhostName(String vcloudhostName) { m_vcloudhostName = vcloudhostName; }
    public UserPassword getVcloudPassword() { return m_vcloudPassword; }
    public void setVcloudPassword(UserPassword vcloudPassword) { m_vcloudPassword = vcloudPassword; }
    public AmazonInstanceInfo getAmazonInstanceInfo() { return m_amazonInstanceInfo; }
    public void setAmazonInstanceInfo(AmazonInstanceInfo amazonInstanceInfo) { m_amazonInstanceInfo = amazonInstanceInfo; }
    public Azure getAzure() { return m_azure; }
    public void setAzure(Azure azure) { m_azure = azure; }
    public AzureResourceManager getAzureResourceManager() { return m_azureResourceManager; }
    public void setAzureResourceManager(AzureResourceManager azureResourceManager) { m_azureResourceManager = azureResourceManager; }
    public GoogleCloud getGoogleCloud() { return m_googleCloud; }
    public void setGoogleCloud(GoogleCloud googleCloud) { m_googleCloud = googleCloud; }
    public OracleCloud getOracleCloud() { return m_oracleCloud; }
    public void setOracleCloud(OracleCloud oracleCloud) { m_oracleCloud = oracleCloud; }
    public OracleCloudInfrastructure getOracleCloudInfrastructure() { return m_oracleCloudInfrastructure; }
    public void setOracleCloudInfrastructure(OracleCloudInfrastructure oracleCloudInfrastructure) { m_oracleCloudInfrastructure = oracleCloudInfrastructure; }
    public AlibabaCloudInstanceInfo getAliBabaCloud() { return m_aliBabaCloud; }
    public void setAliBabaCloud(AlibabaCloudInstanceInfo aliBabaCloud) { m_aliBabaCloud = aliBabaCloud; }
    /** The proxies (access nodes) of the instance, in the order they are tried. */
    public List<ClientEntity> getAssociatedClients() { return m_associatedClients; }
    public void setAssociatedClients(List<ClientEntity> associatedClients) { m_associatedClients = associatedClients; }
}
