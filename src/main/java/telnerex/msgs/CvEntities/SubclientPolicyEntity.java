/*
 * Holds a subclient policy id and name, and toString returns the name alone so that list views
 * show it.
 */
package telnerex.msgs.CvEntities;

/** A subclient policy; it shows as its name in lists. */
public class SubclientPolicyEntity {
    private int m_subclientPolicyId;
    private String m_subclientPolicyName;

    public int getSubclientPolicyId() { return m_subclientPolicyId; }
    public void setSubclientPolicyId(int subclientPolicyId) { m_subclientPolicyId = subclientPolicyId; }
    public String getSubclientPolicyName() { return m_subclientPolicyName; }
    public void setSubclientPolicyName(String subclientPolicyName) { m_subclientPolicyName = subclientPolicyName; }

    /**
     * Returns null while no name is set, because the name field has no default.
     */
    public String toString() { return m_subclientPolicyName; }
}
