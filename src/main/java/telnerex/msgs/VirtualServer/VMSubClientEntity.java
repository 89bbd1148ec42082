package telnerex.msgs.VirtualServer;

import java.util.ArrayList;
import java.util.List;

/** A content or filter entry of a virtualization subclient, with its children. */
public class VMSubClientEntity {
    private List<VMSubClientEntity> m_children = new ArrayList<>();

    public List<VMSubClientEntity> getChildren() { return m_children; }
    public void setChildren(List<VMSubClientEntity> children) { m_children = children; }
}
