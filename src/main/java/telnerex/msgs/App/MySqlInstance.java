/*
 * Holds the MySQL account, path, port and backup tool settings of one instance in a plain mutable
 * bean. The two accounts start as empty UserPassword objects. The storage policies, paths and port
 * start null, the flags start false and the options int starts at zero. Setters store what they
 * are given without checks.
 */
package telnerex.msgs.App;

import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.CvEntities.StoragePolicyEntity;

/** MySQL properties of an instance. */
public class MySqlInstance {
    private UserPassword m_saUser = new UserPassword();
    private UserPassword m_osUser = new UserPassword();
    /**
     * Unlike the two accounts, both storage policies start null, so a reader must check them
     * before use.
     */
    private StoragePolicyEntity m_logStoragePolicy;
    private StoragePolicyEntity m_commandLineStoragePolicy;
    private String m_binaryDirectory;
    private String m_dataDirectory;
    private String m_logIndexFile;
    private String m_configFile;
    private String m_socketFile;
    /**
     * The port is kept as a string, so no numeric parsing or range check happens here.
     */
    private String m_port;
    private String m_sslCA;
    /**
     * Each backup flag is paired with the path of its binary. The class neither requires that path
     * when the flag is true nor clears it when the flag is false.
     */
    private boolean m_xtraBackup;
    private boolean m_enterpriseBackup;
    private String m_xtraBackupBinary;
    private String m_enterpriseBackupBinary;
    private boolean m_noLock;
    /**
     * A raw int passed through untouched, with no bit interpreted by this class.
     */
    private int m_instanceOptions;

    public UserPassword getSAUser() { return m_saUser; }
    /**
     * Replaces the account object rather than copying fields into it, so afterwards this object
     * and the caller share it.
     */
    public void setSAUser(UserPassword SAUser) { m_saUser = SAUser; }
    public UserPassword getOsUser() { return m_osUser; }
    public void setOsUser(UserPassword osUser) { m_osUser = osUser; }
    public StoragePolicyEntity getLogStoragePolicy() { return m_logStoragePolicy; }
    public void setLogStoragePolicy(StoragePolicyEntity logStoragePolicy) { m_logStoragePolicy = logStoragePolicy; }
    public StoragePolicyEntity getCommandLineStoragePolicy() { return m_commandLineStoragePolicy; }
    public void setCommandLineStoragePolicy(StoragePolicyEntity policy) { m_commandLineStoragePolicy = policy; }
    public String getBinaryDirectory() { return m_binaryDirectory; }
    public void setBinaryDirectory(String binaryDirectory) { m_binaryDirectory = binaryDirectory; }
    public String getDataDirectory() { return m_dataDirectory; }
    public void setDataDirectory(String dataDirectory) { m_dataDirectory = dataDirectory; }
    public String getLogIndexFile() { return m_logIndexFile; }
    public void setLogIndexFile(String logIndexFile) { m_logIndexFile = logIndexFile; }
    public String getConfigFile() { return m_configFile; }
    public void setConfigFile(String configFile) { m_configFile = configFile; }
    public String getSocketFile() { return m_socketFile; }
    public void setSocketFile(String socketFile) { m_socketFile = socketFile; }
    public String getPort() { return m_port; }
    public void setPort(String port) { m_port = port; }
    public String getSslCA() { return m_sslCA; }
    public void setSslCA(String sslCA) { m_sslCA = sslCA; }
    public boolean getXtraBackup() { return m_xtraBackup; }
    public void setXtraBackup(boolean xtraBackup) { m_xtraBackup = xtraBackup; }
    public boolean getEnterpriseBackup() { return m_enterpriseBackup; }
    public void setEnterpriseBackup(boolean enterpriseBackup) { m_enterpriseBackup = enterpriseBackup; }
    public String getXtraBackupBinary() { return m_xtraBackupBinary; }
    public void setXtraBackupBinary(String binary) { m_xtraBackupBinary = binary; }
    public String getEnterpriseBackupBinary() { return m_enterpriseBackupBinary; }
    public void setEnterpriseBackupBinary(String binary) { m_enterpriseBackupBinary = binary; }
    public boolean getNoLock() { return m_noLock; }
    public void setNoLock(boolean noLock) { m_noLock = noLock; }
    public int getInstanceOptions() { return m_instanceOptions; }
    public void setInstanceOptions(int instanceOptions) { m_instanceOptions = instanceOptions; }
}
