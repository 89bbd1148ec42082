/*
 * Identifies a storage policy by an int id and a name. The id starts at 0 and the name starts
 * null, and the class has no parent or behavior.
 */
package telnerex.msgs.CvEntities;

/** A storage policy by id and name. */
public class StoragePolicyEntity {
    private int m_storagePolicyId;
    private String m_storagePolicyName;

    public int getStoragePolicyId() { return m_storagePolicyId; }
    public void setStoragePolicyId(int storagePolicyId) { m_storagePolicyId = storagePolicyId; }
    public String getStoragePolicyName() { return m_storagePolicyName; }
    public void setStoragePolicyName(String storagePolicyName) { m_storagePolicyName = storagePolicyName; }
}
