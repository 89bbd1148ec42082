package telnerex.ida.common;

import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.subclient.ICommonCompositeData;
import telnerex.treenode.SubClientNode;

import java.util.EnumSet;
import java.util.Set;

import static telnerex.ida.common.GenericFactory.Tab.*;

/**
 * What one subclient dialog works on: the subclient, its data and agent data, the tab condition,
 * the handler that turns the tabs' data into the request, and whether the subclient is locked
 * for editing.
 */
public class ICContext {

    /** The agents' families of the dialog, with the tabs their conditions decide on. */
    public enum ContextType {
        FileSystem(EnumSet.complementOf(EnumSet.of(AutoDicovery, Analytics, AmazonRegionMap, BackupOptions,
                CloudAppsBackupOptions))),
        CloudApps(EnumSet.of(General, Content, Filters, AutoDicovery, Analytics, AmazonRegionMap, BackupOptions,
                CloudAppsBackupOptions, StorageDevice, Retention, Performance, ActivityControl, IntelliSnapOperations,
                AdvancedOptions, PrePostProcess, Security, Encryption));

        private final Set<GenericFactory.Tab> m_tabs;

        ContextType(Set<GenericFactory.Tab> tabs) {
            m_tabs = tabs;
        }

        public boolean hasTab(GenericFactory.Tab tab) {
            return m_tabs.contains(tab);
        }
    }

    private final ContextType m_type;
    private final SubClientNode m_node;
    private final boolean m_locked;
    private ICommonCompositeData m_compositeData;
    private Object m_contextData;
    private Object m_dataHandler;
    private ITabCondition m_tabCondition;

    public ICContext(ContextType type, SubClientNode node, boolean locked) {
        m_type = type;
        m_node = node;
        m_locked = locked;
    }

    public IContext getContext() {
        return m_node.getContext();
    }

    public ContextType getContextType() {
        return m_type;
    }

    public SubClientNode getSubClientNode() {
        return m_node;
    }

    /**
     * Whether the subclient is locked for this console: the dialog may save only then.
     */
    public boolean isLocked() {
        return m_locked;
    }

    public ICommonCompositeData getCompositeData() {
        return m_compositeData;
    }

    public void setCompositeData(ICommonCompositeData compositeData) {
        m_compositeData = compositeData;
    }

    /**
     * The agent's own data of the subclient (a SubClientInfo for cloud apps), or null.
     */
    public Object getContextData() {
        return m_contextData;
    }

    public void setContextData(Object contextData) {
        m_contextData = contextData;
    }

    public Object getDataHandler() {
        return m_dataHandler;
    }

    public void setDataHandler(Object dataHandler) {
        m_dataHandler = dataHandler;
    }

    public ITabCondition getITabCondition() {
        return m_tabCondition;
    }

    public void setITabCondition(ITabCondition tabCondition) {
        m_tabCondition = tabCondition;
    }
}
