package telnerex.ida.sql;

import telnerex.ida.common.services.SubclientObject;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A SQL Server subclient as its General tab changes it, and the properties that store it at the
 * CommServe.
 */
public class SqlSubclientObject extends SubclientObject {
    public String bkpPassword;
    public boolean sendSpecialSubclientInfo;

    public SqlSubclientObject(CvEntity appIdItem, Map<String, String> properties, Map<String, String> instance) {
        super(appIdItem, properties, instance);
    }

    public void setSpecialSubclientType(IdNameItem type) {
        m_specialSubclientType = type;
    }

    public void setRbsStoreClient(IdNameItem client) {
        m_rbsStoreClient = client;
    }

    /**
     * The subclient's properties as SubclientObject reads them (the backup password in the
     * protocol's encoding).
     */
    public Map<String, String> toProperties() {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("description", description);
        properties.put("flags", "0x" + Long.toHexString(m_propertiesFlag));
        properties.put("stagingDir", bkpStagingDirectoryPath);
        if (sendSpecialSubclientInfo) {
            properties.put("specialType", String.valueOf(m_specialSubclientType.getId()));
        }
        if (m_rbsStoreClient != null) {
            properties.put("rbsStoreClient", String.valueOf(m_rbsStoreClient.getId()));
        }
        if (bkpPassword != null) {
            properties.put("backupPassword", UTFOuputStream.encode(bkpPassword));
        }
        return properties;
    }
}
