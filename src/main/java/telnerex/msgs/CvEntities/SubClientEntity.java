/*
 * The deepest level of the chain ClientEntity, InstanceEntity, BackupSetEntity, SubClientEntity,
 * so one object carries the full path from client down to subclient.
 */
package telnerex.msgs.CvEntities;

/** A subclient of a backup set, with its GUID. */
public class SubClientEntity extends BackupSetEntity {
    private int m_subclientId;
    private String m_subclientName;
    /**
     * A plain string that this class does not parse or check.
     */
    private String m_subclientGUID;

    public int getSubclientId() { return m_subclientId; }
    public void setSubclientId(int subclientId) { m_subclientId = subclientId; }
    public String getSubclientName() { return m_subclientName; }
    public void setSubclientName(String subclientName) { m_subclientName = subclientName; }
    public String getSubclientGUID() { return m_subclientGUID; }
    public void setSubclientGUID(String subclientGUID) { m_subclientGUID = subclientGUID; }
}
