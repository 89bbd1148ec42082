/*
 * Response bean for the access node list. It starts as an empty ArrayList, and setAccessNodes
 * stores the given list itself.
 */
package telnerex.msgs.Api;

import java.util.ArrayList;
import java.util.List;

/** The access nodes of GetCloudAppsAccessNodesReq. */
public class GetCloudAppsAccessNodesResp {
    private List<CloudAppsAccessNode> m_accessNodes = new ArrayList<>();

    public List<CloudAppsAccessNode> getAccessNodes() { return m_accessNodes; }
    public void setAccessNodes(List<CloudAppsAccessNode> accessNodes) { m_accessNodes = accessNodes; }
}
