package telnerex.msgs.Ida;

import telnerex.msgs.Common.VSVendor;

/** An operation on a virtual machine of a VM provisioning task. */
public class VMOpReq {
    /** Settings of the virtual machine. */
    public static class VmInfo {
        private boolean m_registerWithFailoverCluster;

        public boolean getRegisterWithFailoverCluster() { return m_registerWithFailoverCluster; }
        public void setRegisterWithFailoverCluster(boolean registerWithFailoverCluster) { m_registerWithFailoverCluster = registerWithFailoverCluster; }
    }

    private VSVendor m_vendor;
    private VmInfo m_vmInfo = new VmInfo();

    public VSVendor getVendor() { return m_vendor; }
    public void setVendor(VSVendor vendor) { m_vendor = vendor; }
    public VmInfo getVmInfo() { return m_vmInfo; }
    public void setVmInfo(VmInfo vmInfo) { m_vmInfo = vmInfo; }
}
