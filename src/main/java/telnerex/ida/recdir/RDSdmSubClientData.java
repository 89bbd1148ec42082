package telnerex.ida.recdir;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;

import java.util.Map;

/**
 * The Serverless Data Manager subclient of a workflow: it backs the content up to a storage policy.
 */
public class RDSdmSubClientData extends RDSubClientData {
    private IdNameItem m_storagePolicy;

    public RDSdmSubClientData(IContext context) {
        super(context);
    }

    public IdNameItem getStoragePolicy() {
        return m_storagePolicy;
    }

    public void setStoragePolicy(IdNameItem storagePolicy) {
        m_storagePolicy = storagePolicy;
    }

    void write(Map<String, String> props, String prefix) {
        super.write(props, prefix);
        put(props, prefix + "storagePolicy", m_storagePolicy);
    }

    void read(Map<String, String> props, String prefix) {
        super.read(props, prefix);
        m_storagePolicy = item(props, prefix + "storagePolicy");
    }
}
