package telnerex.bizdata.subclient;

import telnerex.bizdata.GenericPanelData;
import telnerex.msgs.App.IndexSettings;

/**
 * The Index tab's data of a subclient: its index server and index pruning.
 */
public class IndexPanelData extends GenericPanelData {
    private IndexSettings m_settings;

    public IndexPanelData(IndexSettings settings) {
        m_settings = settings;
    }

    public IndexSettings getIndexSettings() {
        return m_settings;
    }

    public void clear() {
        m_settings = new IndexSettings();
        setIsModified(false);
    }
}
