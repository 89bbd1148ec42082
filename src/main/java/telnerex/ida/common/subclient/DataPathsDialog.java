/*
 * Builds one checkbox per MediaAgent for the policy's primary copy, each paired with a data path
 * item for the given data type; a box starts checked when the agent's own paths already hold the
 * same path. OK replaces those paths in the agent's list with the checked ones, then sets or
 * clears the data type's bit in the override flag. The three-argument constructor opens it
 * read-only with no own paths.
 */
package telnerex.ida.common.subclient;

import telnerex.components.StringBank;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.dialog.PDialog;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.mediamanagement.treenode.MediaAgentNode;
import telnerex.mediamanagement.treenode.MediaAgentsNode;
import telnerex.net.AppToDataPathItems;
import telnerex.net.AppToDataPathItems.AppToDataPathItem;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * The data paths of a storage policy's primary copy (one through each MediaAgent). Given the
 * agent's own data paths, the user chooses those its backups of the data type use; OK keeps the
 * choice in them and sets their override flag for the type.
 */
public class DataPathsDialog extends PDialog {
    /**
     * Indexed by the compression setting, from 0 to 3, in the order client, MediaAgent, storage
     * policy and off.
     */
    private static final String[] COMPRESSION = {StringBank.COMPRESSION_ON_CLIENT_1.getI18n(),
        StringBank.COMPRESSION_ON_MEDIA_AGENT_1.getI18n(), StringBank.ON_STORAGEPOLICY.getI18n(), "Off"};

    private final AppToDataPathItems m_dataPaths;
    private final int m_dataType;
    final List<JCheckBox> m_paths = new ArrayList<>();
    private final List<AppToDataPathItem> m_items = new ArrayList<>();

    /**
     * Shows the data paths of the policy.
     */
    public DataPathsDialog(IdNameItem policy, Object appId, int compression) {
        // With no own paths every box starts unchecked, and editable false disables the boxes.
        this(policy, appId, compression, null, null, 0, false);
    }

    public DataPathsDialog(IdNameItem policy, Object appId, int compression, AppToDataPathItems serverDataPaths,
                           AppToDataPathItems dataPaths, int dataType, boolean editable) {
        super(((CvEntity) appId).getContext());
        m_dataPaths = dataPaths;
        m_dataType = dataType;
        setTitle(StringBank.SHOWDATAPATH.getI18n() + " " + policy.getName());
        // Stays id 0 with an empty name when no standard device matches the policy or the match
        // has no primary copy; if several devices match, the last one wins.
        IdNameItem copy = new IdNameItem(0, "");
        for (DeviceNode device : DevicesNode.instance(getContext()).getStandardDevices()) {
            if (device.getId() == policy.getId() && device.getPrimaryCopy() != null) {
                copy = device.getPrimaryCopy();
            }
        }
        JPanel panel = new JPanel(new GridBagLayout());
        // Example: compression 1 shows the MediaAgent text, while -1 or 4 shows an empty name.
        LayoutUtils.addRow(panel, new JSLabel("Software Compression: " + (compression >= 0
                && compression < COMPRESSION.length ? COMPRESSION[compression] : "")));
        for (MediaAgentNode mediaAgent : MediaAgentsNode.instance(getContext()).getAllMediaAgents()) {
            AppToDataPathItem item = new AppToDataPathItem();
            item.dataType = dataType;
            item.storagePolicyId = policy.getId();
            item.copyId = copy.getId();
            item.mediaAgentId = mediaAgent.getId();
            // Every item is marked in use and built whether or not its box ends up checked; OK
            // adds only the checked ones to the agent's list.
            item.use = true;
            JCheckBox path = new JCheckBox(policy.getName() + " / " + copy.getName() + " / " + mediaAgent,
                    dataPaths != null && dataPaths.getItemList().stream().anyMatch(item::samePath));
            path.setEnabled(editable);
            m_items.add(item);
            m_paths.add(path);
            LayoutUtils.addRow(panel, path);
        }
        LayoutUtils.fillRemaining(panel);
        tabbedPane.add(StringBank.SHOWDATAPATH.getI18n(), panel);
        setEditable(editable);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Keeps the chosen paths of the policy as the agent's own; the type uses its own data paths
     * while any is chosen.
     */
    public void okButtonActionPerformed(ActionEvent e) {
        List<AppToDataPathItem> own = m_dataPaths.getItemList();
        // Removes every path this dialog shows, checked or not, before adding the checked ones
        // back, so an unchecked box drops its path and a checked one is never added twice.
        own.removeIf(item -> m_items.stream().anyMatch(item::samePath));
        for (int i = 0; i < m_items.size(); i++) {
            if (m_paths.get(i).isSelected()) {
                own.add(m_items.get(i));
            }
        }
        // The data type is used as a bit mask: its bits are cleared first and set again only if
        // any own path still has this type. Example: flag 0b11 with type 0b10 and no paths of that
        // type left gives 0b01.
        long flags = m_dataPaths.getOverrideDataPathFlag() & ~m_dataType;
        m_dataPaths.setOverrideDataPathFlag(own.stream().anyMatch(item -> item.dataType == m_dataType)
                ? flags | m_dataType : flags);
        // The base handler runs only after the agent's paths and flag are updated.
        super.okButtonActionPerformed(e);
    }
}
