/*
 * Names the instance to reconfigure in an InstanceEntity created at construction, so its fields
 * can be set through getInstance.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.InstanceEntity;

/** Reconfigures a deconfigured instance. */
public class ReconfigureInstanceRequest {
    private InstanceEntity m_instance = new InstanceEntity();

    public InstanceEntity getInstance() { return m_instance; }
    public void setInstance(InstanceEntity instance) { m_instance = instance; }
}
