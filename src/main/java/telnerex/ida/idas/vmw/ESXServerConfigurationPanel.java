package telnerex.ida.idas.vmw;

import telnerex.cte.util.EnumUtil;
import telnerex.ida.idas.IdasStringBank;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.EVGui.ESXServer;

import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hypervisor hosts an instance reaches directly (ESX servers), each with the user to log on
 * with.
 */
public class ESXServerConfigurationPanel {
    private final List<ESXServer> m_servers;
    private final VSVendor m_vendor;

    public ESXServerConfigurationPanel(List<ESXServer> servers, VSVendor vendor) {
        m_servers = servers == null ? new ArrayList<>() : servers;
        m_vendor = vendor;
    }

    /**
     * Lets the user edit the hosts; returns them as changed, or as they were when cancelled.
     */
    public List<ESXServer> showInDialog(Component parent) {
        List<ESXServer> servers = new ArrayList<>(m_servers);
        XenServerConfigurationDialog<ESXServer> dialog = new XenServerConfigurationDialog<>(
                (Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, parent), servers,
                Arrays.asList("serverName", "userName"), Arrays.asList(IdasStringBank.Host_name.getI18n(), "User Name"),
                ESXServer.class, null, EnumUtil.getI18n(m_vendor) + " - " + IdasStringBank.ESX_Servers.getI18n(), 0);
        List<ESXServer> chosen = new ArrayList<>();
        dialog.addListener(0, (source, status) -> {
            if (status == 0) {
                chosen.addAll(servers);
            }
        });
        dialog.setVisible(true);
        return chosen.isEmpty() ? m_servers : chosen;
    }
}
