package telnerex.msgs.VirtualServer;

/** The SSH key of the account that logs on to a hypervisor or guest. */
public class SSHKeyDetails {
}
