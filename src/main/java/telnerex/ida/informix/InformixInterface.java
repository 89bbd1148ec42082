package telnerex.ida.informix;

import telnerex.treenode.CommNetTreeNode;

import java.util.Vector;

/**
 * What the Informix instance and subclient data ask of their tree nodes: names in use, locks and
 * refreshes.
 */
public interface InformixInterface {
    boolean IsSubClientExistsNow(int subClientId);

    boolean IsInstanceExists(String instanceName);

    boolean IsSubClientExists(String subClientName);

    void CancelLock();

    void GumRefresh();

    int GetLockHandle();

    Vector GetAllSubClientList();

    String GetSeparator();

    boolean HasMarkedForDeleteName(String name);

    boolean IsDefault();

    void SetPipelineVector(Vector pipelineOrder);

    CommNetTreeNode GetApplicationNode();
}
