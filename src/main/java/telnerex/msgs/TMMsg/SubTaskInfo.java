package telnerex.msgs.TMMsg;

/** A sub task of a task, with its options. */
public class SubTaskInfo {
    /** Options of a sub task. */
    public static class Options {
        private AdminOptions m_adminOpts = new AdminOptions();

        public AdminOptions getAdminOpts() { return m_adminOpts; }
        public void setAdminOpts(AdminOptions adminOpts) { m_adminOpts = adminOpts; }
    }

    /** Administrative options of a sub task. */
    public static class AdminOptions {
        private VMProvisioningOption m_vmProvisioningOption = new VMProvisioningOption();

        public VMProvisioningOption getVmProvisioningOption() { return m_vmProvisioningOption; }
        public void setVmProvisioningOption(VMProvisioningOption vmProvisioningOption) { m_vmProvisioningOption = vmProvisioningOption; }
    }

    private Options m_options = new Options();

    public Options getOptions() { return m_options; }
    public void setOptions(Options options) { m_options = options; }
}
