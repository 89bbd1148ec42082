/*
 * Edits an InfSubClientData in a four-tab dialog. The constructor builds the General, Content,
 * Storage and Pre/Post tabs and copies the data's values into their fields. On OK the dialog
 * validates the input and sends every field to the GUI server in one request. Only when the server
 * returns a nonzero id does it copy the saved values into the data and refresh the parent node
 * before closing. Dispose releases the subclient node's lock.
 */
package telnerex.ida.informix;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.dialog.PDialog;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Creates or changes an Informix subclient: its name, description, what it backs up (the whole
 * server, chosen dbspaces or the logical logs), its storage policy, ON-Bar streams and the
 * commands run before and after its backups.
 */
public class InfSubClientPropertyDialog extends PDialog {
    public static final int MSG_SET_SUBCLIENT = 135;
    /** The backup modes, by their number (InformixStaticData.ONLINEDB first). */
    private static final String[] MODES = {"Entire instance", "Selected dbspaces", "Logical logs only"};
    /**
     * The index of the selected-dbspaces mode in MODES; only this mode enables the dbspace list.
     */
    private static final int SELECTIVE = 1;

    private final InfSubClientData m_data;
    final JTextField m_name = new JTextField(20);
    final DescriptionPanel m_description = new DescriptionPanel();
    final JComboBox<String> m_mode = new JComboBox<>(MODES);
    final JTextArea m_dbspaces = new JTextArea(5, 20);
    final JCheckBox m_onConfig = new JCheckBox("Back up the ONCONFIG file");
    final JCheckBox m_bootFile = new JCheckBox("Back up the emergency boot file");
    final JComboBox<Object> m_storagePolicy = new JComboBox<>();
    final JNumericTextField m_streams = new JNumericTextField("1", new NumericDocument(1, 64));
    final JTextField m_preBackup = new JTextField(30);
    final JTextField m_postBackup = new JTextField(30);

    public InfSubClientPropertyDialog(InfSubClientData data, boolean editable) {
        super(data.getContext());
        m_data = data;
        IdNameItem subclient = data.getSubClientId();
        // A subclient id above 0 names an existing subclient. The data's default id of -1 gives
        // the new-subclient title.
        setTitle(subclient.getId() > 0 ? MessageFormat.format(StringBank.SUBCLIENT_PROPERTIES_1.getI18n(),
                subclient.getName()) : StringBank.CREATING_NEW_SUBCLIENT_1.getI18n());

        JPanel general = new JPanel(new GridBagLayout());
        String[][] rows = {{StringBank.CLIENT_COMPUTER.getI18n(), data.getClientId().getName()},
            {StringBank.IDATAAGENT2.getI18n(), data.getAppTypeId().getName()},
            {StringBank.INSTANCE_NAME_1.getI18n(), data.getInstanceId().getName()}};
        for (String[] row : rows) {
            LayoutUtils.addRow(general, new JSLabel(row[0]), new JSLabel(row[1]));
        }
        LayoutUtils.addRow(general, new JSLabel(StringBank.SUBCLIENT_NAME2.getI18n()), m_name);
        LayoutUtils.addRow(general, m_description, true);
        LayoutUtils.fillRemaining(general);

        JPanel content = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(content, new JSLabel("Backup Mode:"), m_mode);
        LayoutUtils.addRow(content, new JSLabel("Dbspaces (one a line):"), new JScrollPane(m_dbspaces), true);
        LayoutUtils.addRow(content, m_onConfig);
        LayoutUtils.addRow(content, m_bootFile);
        LayoutUtils.fillRemaining(content);
        // Keeps the dbspace area enabled only while mode index 1 is chosen. Text in a disabled
        // area is kept, and OK still sends it.
        m_mode.addActionListener(e -> m_dbspaces.setEnabled(m_mode.getSelectedIndex() == SELECTIVE));

        JPanel storage = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(storage, new JSLabel(StringBank.DATA_STORAGE_POLICY_1.getI18n()), m_storagePolicy);
        LayoutUtils.addRow(storage, new JSLabel("Maximum ON-Bar Streams:"), m_streams);
        LayoutUtils.fillRemaining(storage);

        JPanel prePost = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(prePost, new JSLabel("Pre Backup Process:"), m_preBackup);
        LayoutUtils.addRow(prePost, new JSLabel("Post Backup Process:"), m_postBackup);
        LayoutUtils.fillRemaining(prePost);

        tabbedPane.add(StringBank.GENERAL.getI18n(), general);
        tabbedPane.add(StringBank.CONTENT.getI18n(), content);
        tabbedPane.add(StringBank.STORAGE_DEVICE.getI18n(), storage);
        tabbedPane.add(StringBank.PRE_POST_PROCESS.getI18n(), prePost);

        m_name.setText(subclient.getName());
        m_description.setDescription(data.getDescription());
        // Clamps the stored mode into 0 to 2 so that selecting it cannot throw. A mode of 5 shows
        // as Logical logs only, and -1 shows as Entire instance.
        m_mode.setSelectedIndex(Math.max(0, Math.min(MODES.length - 1, data.getBackupMode())));
        // Joins the names one to a line. The cast needs every element of the content to be a
        // String.
        m_dbspaces.setText(String.join("\n", (Vector<String>) data.getDataContent()));
        // Sets the area's enabled state directly as well, so it matches the loaded mode.
        m_dbspaces.setEnabled(m_mode.getSelectedIndex() == SELECTIVE);
        m_onConfig.setSelected(data.getBackupOnConfigFile());
        m_bootFile.setSelected(data.getBackupEmergencyBootFile());
        // The null first entry stands for no policy chosen. It stays selected unless a standard
        // device's id equals the data's policy id, and OK refuses to save while it is selected.
        m_storagePolicy.addItem(null);
        for (DeviceNode policy : DevicesNode.instance(getContext()).getStandardDevices()) {
            m_storagePolicy.addItem(policy);
            if (data.getDataArchiveGroup() != null && data.getDataArchiveGroup().getId() == policy.getId()) {
                m_storagePolicy.setSelectedItem(policy);
            }
        }
        m_streams.setInt(data.getBarMaxBackup());
        m_preBackup.setText(data.getPreBackup());
        m_postBackup.setText(data.getPostBackup());
        setEditable(editable);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Checks the name and the storage policy, then saves the subclient at the server; the instance
     * then lists it. The dialog stays open when the server refuses.
     */
    public void okButtonActionPerformed(ActionEvent e) {
        String name = m_name.getText();
        InfSubClientNode node = m_data.getSubClientNode();
        // The checks run in order, and the first failure wins. They test for a blank name, then
        // leading or trailing spaces (" a" fails here), then a name the node reports as existing,
        // then no storage policy. The description comes last, and a null result from it lets the
        // save go on.
        String error = name.trim().isEmpty() ? StringBank.PLEASE_ENTER_VALID_SUBCLIENT.getI18n()
                : !name.equals(name.trim()) ? StringBank.NO_LEADING_2.getI18n()
                : node.IsSubClientExists(name) ? StringBank.NAME_CONFLICTED_1.getI18n()
                : m_storagePolicy.getSelectedItem() == null ? StringBank.PLAESE_SELECT_SP_1.getI18n()
                : m_description.validateDescription();
        if (error != null) {
            Utilities.showErrorMessage(this, error);
            return;
        }
        IdNameItem policy = ((DeviceNode) m_storagePolicy.getSelectedItem()).getIdNameItem();
        Vector<String> dbspaces = new Vector<>();
        // Splits the text on newlines, trims each line and drops blank lines, so the lines "a", ""
        // and " b " give [a, b]. The list is built whatever the mode.
        for (String dbspace : m_dbspaces.getText().split("\n")) {
            if (!dbspace.trim().isEmpty()) {
                dbspaces.add(dbspace.trim());
            }
        }
        // Packs the two file options as bits, with the boot file as 1 and ONCONFIG as 2, so both
        // checked gives 3.
        int specs = (m_bootFile.isSelected() ? 1 : 0) | (m_onConfig.isSelected() ? 2 : 0);
        // Writes the instance's entity with a last id of 0, then each field as a typed item, with
        // one 2017 item per dbspace. A reply id of 0 means refused, with the reason in its name,
        // and the dialog stays open.
        IdNameItem reply = CommCellRuntimeContext.instance(getContext()).getGUIServer().ask(MSG_SET_SUBCLIENT, out -> {
            new CvEntity(getContext(), m_data.getClientId().getId(), m_data.getAppTypeId().getId(),
                    m_data.getInstanceId().getId(), m_data.getBackupSetId().getId(), 0).writeToStream(out);
            out.writeIDNameItem(2013, m_data.getSubClientId().getId(), name);
            out.writeNameItem(2407, m_description.getDescription());
            out.writeIDItem(12101, m_mode.getSelectedIndex());
            out.writeIDItem(12105, specs);
            out.writeIDItem(12006, m_streams.getInt());
            out.writeIDNameItem(2014, policy);
            for (String dbspace : dbspaces) {
                out.writeNameItem(2017, dbspace);
            }
            out.writeNameItem(2392, m_preBackup.getText().trim());
            out.writeNameItem(2393, m_postBackup.getText().trim());
        });
        if (reply.getId() == 0) {
            Utilities.showErrorMessage(this, reply.getName());
            return;
        }
        // Copies the values into the data only after the server accepts them. The reply's id
        // becomes the subclient id, so a new subclient takes the id from the reply.
        m_data.setSubClientId(new IdNameItem(reply.getId(), name));
        m_data.setDescription(m_description.getDescription());
        m_data.setBackupMode(m_mode.getSelectedIndex());
        m_data.setDataContent(dbspaces);
        m_data.setBackupOnConfigFile(m_onConfig.isSelected());
        m_data.setBackupEmergencyBootFile(m_bootFile.isSelected());
        m_data.setDataArchiveGroup(policy);
        m_data.setBarMaxBackup(m_streams.getInt());
        m_data.setPreBackup(m_preBackup.getText().trim());
        m_data.setPostBackup(m_postBackup.getText().trim());
        // Refreshes the parent node so that it lists the saved subclient before the dialog closes.
        node.getParentNode().gumRefresh();
        super.okButtonActionPerformed(e);
    }

    /**
     * Closing releases the subclient's lock.
     */
    public void dispose() {
        // Needs the data's subclient node to be set. The lock is released however dispose is
        // reached.
        m_data.getSubClientNode().CancelLock();
        super.dispose();
    }
}
