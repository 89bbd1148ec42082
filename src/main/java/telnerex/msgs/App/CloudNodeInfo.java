/*
 * Describes one cloud node by pairing its client entity with a list of name-value properties and
 * an operation status.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.ClientEntity;

import java.util.ArrayList;
import java.util.List;

/** A node of an index or analytics cloud: its client, properties and status. */
public class CloudNodeInfo {
    private ClientEntity m_nodeClientEntity;
    /**
     * Starts as an empty list, so properties can be appended at once, while the client entity and
     * the status start null.
     */
    private List<NameValueMap> m_nodeMetaInfos = new ArrayList<>();
    private OperationStatus m_status;

    public ClientEntity getNodeClientEntity() { return m_nodeClientEntity; }
    public void setNodeClientEntity(ClientEntity nodeClientEntity) { m_nodeClientEntity = nodeClientEntity; }
    public List<NameValueMap> getNodeMetaInfos() { return m_nodeMetaInfos; }
    public void setNodeMetaInfos(List<NameValueMap> nodeMetaInfos) { m_nodeMetaInfos = nodeMetaInfos; }
    public OperationStatus getStatus() { return m_status; }
    public void setStatus(OperationStatus status) { m_status = status; }
}
