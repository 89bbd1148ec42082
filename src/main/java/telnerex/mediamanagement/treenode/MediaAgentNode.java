package telnerex.mediamanagement.treenode;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

/**
 * A media agent: its OS (OS type id and name, as IClient's), version id and service pack.
 */
public class MediaAgentNode extends CommNetTreeNode {
    IdNameItem m_osType = new IdNameItem(0, "");
    int m_versionId;
    String m_servicePack = "";

    MediaAgentNode(IContext context, int id, String name) {
        super(context, name, id);
        setAllowsChildren(false);
    }

    public IdNameItem getOSType() {
        return m_osType;
    }

    public int getVersionID() {
        return m_versionId;
    }

    /**
     * The service pack of the media agent's software, e.g. "SP16".
     */
    public String getDBFormatSWVersion() {
        return m_servicePack;
    }
}
