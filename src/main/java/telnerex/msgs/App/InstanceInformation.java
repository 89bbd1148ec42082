/*
 * Aggregates an instance entity with property blocks for each agent. The entity and the PostgreSQL
 * block are created eagerly. The index settings, cloud apps and MySQL blocks start null and exist
 * only once set, so readers must null-check them.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.InstanceEntity;

/** An instance with its properties; index settings only where the agent supports them. */
public class InstanceInformation {
    private InstanceEntity m_instance = new InstanceEntity();
    private IndexSettings m_indexSettings;
    private PostGreSQLInstance m_postGreSQLInstance = new PostGreSQLInstance();
    private String m_version;
    private String m_description;
    private CloudAppsInstance m_cloudAppsInstance;
    private MySqlInstance m_mySqlInstance;

    public InstanceEntity getInstance() { return m_instance; }
    public void setInstance(InstanceEntity instance) { m_instance = instance; }
    public IndexSettings getIndexSettings() { return m_indexSettings; }
    /**
     * With create true and no settings yet, this creates an IndexSettings and keeps it, so
     * repeated calls return the same object. With create false it acts like getIndexSettings() and
     * may return null.
     */
    public IndexSettings getIndexSettings(boolean create) {
        if (create && m_indexSettings == null) m_indexSettings = new IndexSettings();
        return m_indexSettings;
    }
    public void setIndexSettings(IndexSettings indexSettings) { m_indexSettings = indexSettings; }
    public PostGreSQLInstance getPostGreSQLInstance() { return m_postGreSQLInstance; }
    public void setPostGreSQLInstance(PostGreSQLInstance postGreSQLInstance) { m_postGreSQLInstance = postGreSQLInstance; }
    public String getVersion() { return m_version; }
    public void setVersion(String version) { m_version = version; }
    public String getDescription() { return m_description; }
    public void setDescription(String description) { m_description = description; }
    public CloudAppsInstance getCloudAppsInstance() { return m_cloudAppsInstance; }
    public void setCloudAppsInstance(CloudAppsInstance cloudAppsInstance) { m_cloudAppsInstance = cloudAppsInstance; }
    public MySqlInstance getMySqlInstance() { return m_mySqlInstance; }
    public void setMySqlInstance(MySqlInstance mySqlInstance) { m_mySqlInstance = mySqlInstance; }
}
