package telnerex.ida.sybase;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.net.CvEntity;

/**
 * A Sybase IQ server of a client; its properties are the ones the server keeps for it.
 */
public class SybaseIQInstanceNode extends telnerex.treenode.CommNetTreeNode {
    private final SybaseIQInstanceData m_data;

    public SybaseIQInstanceNode(Object context, SybaseIQInstanceData data) {
        super((IContext) context, data.getInstanceId().getName(), data.getInstanceId().getId());
        m_data = data;
        setAllowsChildren(false);
    }

    public CvEntity getEntity() {
        return m_data.getAppId().getCopy();
    }

    public String[] getPopupStrings() {
        return new String[]{StringBank.PROPERTIES.getI18n()};
    }
}
