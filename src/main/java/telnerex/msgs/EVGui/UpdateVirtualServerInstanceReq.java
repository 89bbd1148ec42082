package telnerex.msgs.EVGui;

/** Stores the connection settings of the virtualization instance they name (appId). */
public class UpdateVirtualServerInstanceReq {
    private VirtaulServerInstanceInfo m_instanceInfo = new VirtaulServerInstanceInfo();

    public VirtaulServerInstanceInfo getInstanceInfo() { return m_instanceInfo; }
    public void setInstanceInfo(VirtaulServerInstanceInfo instanceInfo) { m_instanceInfo = instanceInfo; }
}
