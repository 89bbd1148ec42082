package telnerex.ida.common.subclient;

import telnerex.bizdata.subclient.GeneralPanelData;

/**
 * The data of all tabs of a subclient dialog, and the views (tabs) that tell each other of
 * changes by name.
 */
public interface ICommonCompositeData {
    /**
     * A tab that other tabs tell of their changes.
     */
    interface ViewListener {
        void stateChanged(String key, Object value);
    }

    GeneralPanelData getGeneralPanelData();

    void fireViewChanged(String viewName, String key, Object value);
}
