/*
 * Holds a typed, named entry and a tree of child entries of the same class, with no depth limit.
 */
package telnerex.msgs.VirtualServer;

import java.util.ArrayList;
import java.util.List;

/** A content or filter entry of a virtualization subclient, with its children. */
public class VMSubClientEntity {
    private String m_type;
    private String m_displayName;
    /**
     * Starts empty and is handed out as is, so callers can add children through getChildren()
     * without calling setChildren.
     */
    private List<VMSubClientEntity> m_children = new ArrayList<>();

    public String getType() { return m_type; }
    public void setType(String type) { m_type = type; }
    public String getDisplayName() { return m_displayName; }
    public void setDisplayName(String displayName) { m_displayName = displayName; }

    public List<VMSubClientEntity> getChildren() { return m_children; }
    public void setChildren(List<VMSubClientEntity> children) { m_children = children; }
}
