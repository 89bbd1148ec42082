package telnerex.ida.oracle;

import telnerex.cte.component.dock.IContext;
import telnerex.databrowse.AbstractBrowseNode;
import telnerex.treenode.TreenodeStringBank;

/**
 * A backed-up tablespace of an Oracle instance in the restore browse.
 */
public class OBrowseTableSpaceNode extends AbstractBrowseNode {
    private final int m_appTypeId;

    public OBrowseTableSpaceNode(IContext context, String name) {
        this(context, name, 0);
    }

    /**
     * A tablespace browsed under the app type (0: that of its parent).
     */
    public OBrowseTableSpaceNode(IContext context, String name, int appTypeId) {
        super(context, name, false);
        m_appTypeId = appTypeId;
        properties.add(name);
        properties.add(TreenodeStringBank.Tablespace.getI18n());
        setVirgin(false);
    }

    public int getAppTypeId() {
        return m_appTypeId != 0 ? m_appTypeId : super.getAppTypeId();
    }
}
