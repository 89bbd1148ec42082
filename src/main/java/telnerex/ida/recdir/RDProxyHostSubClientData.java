package telnerex.ida.recdir;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;

import java.util.Map;

/**
 * A ProxyHost subclient of a workflow (file or image level): backed up by the backup host (a
 * client) to a storage policy.
 */
public class RDProxyHostSubClientData extends RDSdmSubClientData {
    private IdNameItem m_backupHost;

    public RDProxyHostSubClientData(IContext context) {
        super(context);
    }

    public IdNameItem getBackupHost() {
        return m_backupHost;
    }

    public void setBackupHost(IdNameItem backupHost) {
        m_backupHost = backupHost;
    }

    void write(Map<String, String> props, String prefix) {
        super.write(props, prefix);
        put(props, prefix + "backupHost", m_backupHost);
    }

    void read(Map<String, String> props, String prefix) {
        super.read(props, prefix);
        m_backupHost = item(props, prefix + "backupHost");
    }
}
