package telnerex.ida.common.subclient;

import telnerex.ida.idas.vmw.VMWIDAContext;
import telnerex.msgs.VirtualServer.VMSubclientFilters;
import telnerex.net.CvEntity;

import java.util.Vector;

/**
 * The do-not-back-up list of a subclient's backup set: what no subclient of the set backs up.
 */
public class GetDoNotBackupSubclient {
    private final CvEntity m_subclient;

    public GetDoNotBackupSubclient(CvEntity subclient) {
        m_subclient = subclient;
    }

    /**
     * The backup set's VM filters (a VMSubClientEntity) and disk filters (a
     * VMSubclientDiskFilterList), read from the CommServe; null when it gave none.
     */
    public Vector<Object> getDoNotBackupContents() {
        VMSubclientFilters filters = VMWIDAContext.getFilters(m_subclient.getContext(), m_subclient, true);
        if (filters == null) {
            return null;
        }
        Vector<Object> contents = new Vector<>();
        contents.add(filters.getVmFilters());
        contents.add(filters.getDiskFilters());
        return contents;
    }
}
