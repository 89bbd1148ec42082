/*
 * Wraps the properties of the instance to create, which stay null until setInstanceProperties is
 * called.
 */
package telnerex.msgs.App;

/** Creates an instance. */
public class CreateInstanceRequest {
    private InstanceInformation m_instanceProperties;

    public InstanceInformation getInstanceProperties() { return m_instanceProperties; }
    public void setInstanceProperties(InstanceInformation instanceProperties) { m_instanceProperties = instanceProperties; }
}
