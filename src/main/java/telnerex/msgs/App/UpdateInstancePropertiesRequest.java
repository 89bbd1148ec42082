package telnerex.msgs.App;

/** Changes the properties of an instance and, with a new name, renames it. */
public class UpdateInstancePropertiesRequest {
    private InstanceInformation m_instanceProperties;
    private String m_newName;

    public InstanceInformation getInstanceProperties() { return m_instanceProperties; }
    public void setInstanceProperties(InstanceInformation instanceProperties) { m_instanceProperties = instanceProperties; }
    public String getNewName() { return m_newName; }
    public void setNewName(String newName) { m_newName = newName; }
}
