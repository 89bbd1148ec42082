/*
 * Names the instance to deconfigure in an InstanceEntity created at construction, so its fields
 * can be filled through getInstance.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.InstanceEntity;

/** Deconfigures an instance. */
public class DeconfigureInstanceRequest {
    private InstanceEntity m_instance = new InstanceEntity();

    public InstanceEntity getInstance() { return m_instance; }
    public void setInstance(InstanceEntity instance) { m_instance = instance; }
}
