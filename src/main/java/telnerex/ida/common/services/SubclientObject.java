package telnerex.ida.common.services;

import telnerex.cte.net.IdIdNameItem;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import java.util.Map;

/**
 * A subclient as its General tab shows it, made of the properties the CommServe keeps for it and
 * for its instance.
 */
public class SubclientObject {
    public long m_propertiesFlag;
    public int m_defaultFlag;
    public int m_subclientType;
    public String description;
    public String bkpStagingDirectoryPath;
    public IdIdNameItem m_department;
    protected IdNameItem m_specialSubclientType;
    protected IdNameItem m_rbsStoreClient;
    private final CvEntity m_appIdItem;
    private final Map<String, String> m_properties;
    private final Map<String, String> m_instance;

    /**
     * @param properties the subclient's: default, subclientType (1 a database subclient), flags,
     *                   description, stagingDir, specialType, rbsStoreClient (a client id), dbArchive
     * @param instance   its instance's: analysisServer, azure (1 = yes)
     */
    public SubclientObject(CvEntity appIdItem, Map<String, String> properties, Map<String, String> instance) {
        m_appIdItem = appIdItem;
        m_properties = properties;
        m_instance = instance;
        m_defaultFlag = Integer.parseInt(properties.getOrDefault("default", "0"));
        m_subclientType = Integer.parseInt(properties.getOrDefault("subclientType", "1"));
        m_propertiesFlag = Long.decode(properties.getOrDefault("flags", "0"));
        description = properties.getOrDefault("description", "");
        bkpStagingDirectoryPath = properties.getOrDefault("stagingDir", "");
        m_specialSubclientType = new IdNameItem(Integer.parseInt(properties.getOrDefault("specialType", "1")), "");
        if (properties.containsKey("rbsStoreClient")) {
            m_rbsStoreClient = new IdNameItem(Integer.parseInt(properties.get("rbsStoreClient")), "");
        }
    }

    public CvEntity getAppIdItem() {
        return m_appIdItem;
    }

    /**
     * The special type (its id: 1 none, 2 system databases, 3 full, 4 simple recovery model, 5 RBS).
     */
    public IdNameItem getSpecialSubclientType() {
        return m_specialSubclientType;
    }

    public IdNameItem getRbsStoreClient() {
        return m_rbsStoreClient;
    }

    public boolean isDBArchiveSubclient() {
        return "1".equals(m_properties.get("dbArchive"));
    }

    public boolean isSqlAnalysisServer() {
        return "1".equals(m_instance.get("analysisServer"));
    }

    public boolean isSqlAzureInstance() {
        return "1".equals(m_instance.get("azure"));
    }
}
