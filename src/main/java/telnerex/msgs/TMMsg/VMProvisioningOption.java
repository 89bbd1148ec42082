/*
 * Holds the list of VMOpReq operations for a provisioning task. The list is created empty, so
 * items can be added through the getter, which returns the live list.
 */
package telnerex.msgs.TMMsg;

import telnerex.msgs.Ida.VMOpReq;

import java.util.ArrayList;
import java.util.List;

/** The virtual machine operations of a VM provisioning task. */
public class VMProvisioningOption {
    private List<VMOpReq> m_virtualMachineOption = new ArrayList<>();

    public List<VMOpReq> getVirtualMachineOption() { return m_virtualMachineOption; }
    public void setVirtualMachineOption(List<VMOpReq> virtualMachineOption) { m_virtualMachineOption = virtualMachineOption; }
}
