package telnerex.msgs.Common;

import telnerex.cte.common.xml.Text;

/**
 * The hypervisor or cloud of a virtualization instance, in the order the vendor list shows them;
 * NONE (no vendor chosen yet) comes first, as a new instance's initial choice.
 */
public enum VSVendor {
    @Text(text = "None")
    NONE,
    @Text(text = "VMware")
    VMW,
    @Text(text = "Xen Server")
    XEN_SERVER,
    @Text(text = "Amazon")
    AMAZON,
    @Text(text = "Azure")
    AZURE,
    @Text(text = "Hyper-V")
    MICROSOFT,
    @Text(text = "Red Hat Virtualization")
    REDHAT,
    @Text(text = "Oracle VM")
    ORACLE_VM,
    @Text(text = "Azure Resource Manager")
    AZURE_V2,
    @Text(text = "Nutanix AHV")
    NUTANIX,
    @Text(text = "OpenStack")
    OPENSTACK,
    @Text(text = "Docker")
    DOCKER,
    @Text(text = "Oracle Cloud Classic")
    ORACLE_CLOUD,
    @Text(text = "Oracle Cloud Infrastructure")
    ORACLE_CLOUD_INFRASTRUCTURE,
    @Text(text = "FusionCompute")
    FUSIONCOMPUTE,
    @Text(text = "vCloud Director")
    VCLOUD,
    @Text(text = "Google Cloud Platform")
    GOOGLE_CLOUD,
    @Text(text = "Azure Stack")
    AZURE_STACK,
    @Text(text = "Alibaba Cloud")
    ALIBABA_CLOUD
}
