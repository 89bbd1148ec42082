package telnerex.msgs.EVGui;

import telnerex.msgs.CvEntities.InstanceEntity;

/** Asks for the connection settings of a virtualization instance (a VirtaulServerInstanceInfo). */
public class GetVirtualServerInstanceReq {
    private InstanceEntity m_instance = new InstanceEntity();

    public InstanceEntity getInstance() { return m_instance; }
    public void setInstance(InstanceEntity instance) { m_instance = instance; }
}
