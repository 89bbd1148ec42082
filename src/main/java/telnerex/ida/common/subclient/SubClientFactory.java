/*
 * Maps each subclient dialog tab to its panel. General and Index always get a panel. Retention
 * gets one only when the node supports file archiving, and AdvancedOptions only for an IBM i
 * client; every other tab gets null, which the dialog skips. ISeriesTab runs the IBM i options
 * panel through the dialog's lifecycle: initData registers listeners, preInit builds the inner
 * panel, constructUI adds it, postInit enables updates, and OK calls updateCVTask and then
 * updateDataForSubmission.
 */
package telnerex.ida.common.subclient;

import com.jgoodies.binding.value.Trigger;
import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.subclient.AdvancedOptionsPanelData;
import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.bizdata.subclient.SubClientDataHelper;
import telnerex.components.Utilities;
import telnerex.ida.common.GenericFactory.Tab;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.Utils;
import telnerex.ida.common.subclient.control.FSV2ArchiverRetentionPanel;
import telnerex.ida.common.subclient.control.GeneralPanel;
import telnerex.ida.common.subclient.control.ISeriesAdvanceOptionPanel;
import telnerex.ida.common.subclient.control.IndexPanel;
import telnerex.ida.common.subclient.control.SubclientGenericPanel;

/**
 * Makes the panel of a tab of the subclient dialog; tabs whose panels this console lacks get none.
 */
public class SubClientFactory {
    /**
     * Aliases of the GenericFactory tab constants.
     */
    public static final Tab General = Tab.General;
    public static final Tab Content = Tab.Content;

    /**
     * The panel of the tab for the context's subclient, or null.
     */
    public static SubclientGenericPanel createPanel(ICContext context, Tab tab) {
        // The cast runs before the switch, so every tab, General included, needs the context's
        // composite data to be an ISCompositeData.
        ISCompositeData data = (ISCompositeData) context.getCompositeData();
        switch (tab) {
            case General:
                return new GeneralPanel(context, tab);
            case Index:
                return new IndexPanel(context, tab);
            case Retention:
                // Each retention panel gets its own new Trigger.
                return SubClientDataHelper.isFileArchivingSupported(data.getSubClientNode())
                        ? new FSV2ArchiverRetentionPanel(context, tab, new Trigger()) : null;
            case AdvancedOptions:
                return Utilities.isISeriesClient(data.getContext(), data.getApplicationId(), data.getClientId())
                        ? new ISeriesTab(context) : null;
            default:
                return null;
        }
    }

    /**
     * The Advanced Options tab of an IBM i subclient.
     */
    private static class ISeriesTab extends SubclientGenericPanel {
        /**
         * The same advanced-options data object that the constructor passes to super.
         */
        private final AdvancedOptionsPanelData m_data;
        private ISeriesAdvanceOptionPanel m_panel;

        ISeriesTab(ICContext context) {
            super(context.getContext(), Tab.AdvancedOptions,
                    ((ISCompositeData) context.getCompositeData()).getAdvancedOptionsPanelData(), context.getCompositeData());
            m_data = compositeData.getAdvancedOptionsPanelData();
        }

        public void initData() {
            // Registering under the tab's own name lets fireViewChanged calls that name this tab
            // reach stateChanged here.
            m_data.addDataChangeListener(this);
            compositeData.addViewListener(getPanelName().name(), this);
        }

        public void preInit() {
            // m_panel stays null until this runs, so constructUI must come after preInit, as the
            // dialog calls them.
            m_panel = new ISeriesAdvanceOptionPanel(m_data,
                    SubClientDataHelper.isIseriesDRSubclient(compositeData.getSubClientNode()),
                    ClientsUtil.getInstance(getContext()).is11OrMoreRecentClient(clientId), compositeData);
        }

        public void constructUI() {
            Utils.addRow(this, m_panel, true, true);
        }

        public void postInit() {
            // Turns on the data's fireUpdate flag only once the inner panel is built and added.
            m_data.fireUpdate = true;
        }

        public void updateCVTask() {
            m_panel.updateCVTask();
        }

        public void updateDataForSubmission(Object request) {
            // An unmodified tab adds nothing. If no tab adds anything and the name is unchanged,
            // the request stays empty and the dialog sends no message.
            if (isModified()) {
                ((IFSDataHandler) controllerServiceProvider.getDataHandler()).setAdvancedOptionsPanelData(compositeData,
                        request);
            }
        }

        public void releaseUIResources() {
            // The null check covers a tab that was created but never shown: the dialog runs
            // preInit only for visible tabs, yet disposes every panel.
            if (m_panel != null) {
                m_panel.dispose();
            }
            super.releaseUIResources();
        }
    }
}
