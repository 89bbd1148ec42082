/*
 * Pairs the share details with the operation to apply to them. Both start null and are set
 * separately.
 */
package telnerex.msgs.App;

/** Adds or changes a 3DFS share. */
public class Set3DFSSharePropsReq {
    private TDFSShareInfo m_shareInfo;
    private TDFSSPType m_opType;

    public TDFSShareInfo getShareInfo() { return m_shareInfo; }
    public void setShareInfo(TDFSShareInfo shareInfo) { m_shareInfo = shareInfo; }
    public TDFSSPType getOpType() { return m_opType; }
    public void setOpType(TDFSSPType opType) { m_opType = opType; }
}
