/*
 * Edits one Sybase subclient across four tabs and saves it through SybaseGUIServer. The
 * constructor fills the fields from the DbSubClientData, then asks for the server's databases with
 * this dialog as observer; update lists them as they arrive and preselects those already in the
 * subclient. The OK button checks the name, the storage policy and the pre/post panel in that
 * order, writes the field values back into the same DbSubClientData and sends it. The answer comes
 * to update as well, and a success refreshes the server node's subclients and closes the dialog.
 */
package telnerex.ida.sybase;

import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.util.Logger;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.ida.common.services.DbSubClientData;
import telnerex.ida.common.services.IDatabase;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.net.IdNameItem;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;

/**
 * The properties of a Sybase subclient (a new one has subclient id -1): name and description, the
 * server's databases it backs up, its storage policy and streams, and its pre/post processes.
 */
public class SybaseSubClientPropertyDialog extends PDialog implements Observer {
    private final SybaseInstanceNode m_instance;
    /**
     * Shared with the caller and changed in place on OK, before the save is sent.
     */
    private final DbSubClientData m_data;
    private final NameTextField m_name;
    private final DescriptionPanel m_description;
    private final DefaultListModel<SybaseDatabase> m_databases = new DefaultListModel<>();
    /**
     * Selection in this list is the subclient's content; the model is filled only from update.
     */
    private final JList<SybaseDatabase> m_contents = new JList<>(m_databases);
    private final JComboBox<DeviceNode> m_storagePolicy = new JComboBox<>();
    private final JNumericTextField m_dataStreams;
    private final JNumericTextField m_logStreams;
    private final SybasePrePostPanel m_prePost;

    public SybaseSubClientPropertyDialog(SybaseInstanceNode instance, DbSubClientData data) {
        super(instance, BaseFrame.instance());
        m_instance = instance;
        m_data = data;
        setTitle(MessageFormat.format(StringBank.SUBCLIENT_PROPERTIES_1.getI18n(), data.getAppId().getSubclientName()));
        m_name = new NameTextField(data.getAppId().getSubclientName(), 128);
        m_description = new DescriptionPanel(data.getDescription());
        JPanel general = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(general, new JSLabel(StringBank.SUBCLIENT_NAME2.getI18n()), m_name);
        LayoutUtils.addRow(general, m_description);
        LayoutUtils.fillRemaining(general);
        tabbedPane.add(StringBank.GENERAL.getI18n(), general);

        JPanel content = new JPanel(new BorderLayout());
        content.add(new JSLabel(StringBank.DATABASE_NAME_2.getI18n()), BorderLayout.NORTH);
        content.add(new JScrollPane(m_contents), BorderLayout.CENTER);
        tabbedPane.add(StringBank.CONTENT.getI18n(), content);

        // Every standard device is offered; the one whose id equals the subclient's data storage
        // policy id is preselected, and with no match the first device added stays selected.
        for (DeviceNode policy : DevicesNode.instance(getContext()).getStandardDevices()) {
            m_storagePolicy.addItem(policy);
            if (policy.getId() == data.getDataStoragePolicyId().getId()) {
                m_storagePolicy.setSelectedItem(policy);
            }
        }
        m_dataStreams = streams(data.getDataBackupStreams());
        m_logStreams = streams(data.getLogBackupStreams());
        JPanel storage = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(storage, new JSLabel(StringBank.DATA_STORAGE_POLICY_1.getI18n()), m_storagePolicy);
        LayoutUtils.addRow(storage, new JSLabel("Number of Data Backup Streams:"), m_dataStreams, false);
        LayoutUtils.addRow(storage, new JSLabel("Number of Log Backup Streams:"), m_logStreams, false);
        LayoutUtils.fillRemaining(storage);
        tabbedPane.add(StringBank.STORAGE_DEVICE.getI18n(), storage);

        // A null snap panel leaves out the snap rows and disables the snap fields, so only the
        // backup processes are edited here.
        m_prePost = new SybasePrePostPanel(getContext(), data, null);
        tabbedPane.add(StringBank.PRE_POST_PROCESS.getI18n(), m_prePost);
        try {
            // The databases arrive later through update; a failed request is only logged and the
            // list stays empty.
            SybaseGUIServer.instance(getContext()).getDatabaseStatus(instance.getEntity(), null, this);
        } catch (IOException e) {
            Logger.instance().println(e);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    private static JNumericTextField streams(int value) {
        // The document is built with bounds 1 and 99; the field starts with the subclient's
        // current count.
        JNumericTextField field = new JNumericTextField(Integer.toString(value), new NumericDocument(1, 99));
        field.setColumns(4);
        return field;
    }

    public void okButtonActionPerformed(ActionEvent event) {
        String name = m_name.getText();
        // Rejects a blank name and one with outer spaces: " Daily" trims to "Daily", which differs
        // from the text, so it fails.
        if (name.trim().isEmpty() || !name.equals(name.trim())) {
            Utilities.showErrorMessage(this, StringBank.PLEASE_ENTER_VALID_SUBCLIENT.getI18n());
        } else if (m_storagePolicy.getSelectedItem() == null) {
            Utilities.showErrorMessage(this, StringBank.PLAESE_SELECT_SP_1.getI18n());
        } else if (m_prePost.isUserInputValid()) {
            if (!m_prePost.validatePrePost()) {
                Utilities.showErrorMessage(this, "You need to have impersonate user for pre/post commands.");
                return;
            }
            // The backup set id is taken from the server node at save time, from its latest
            // subclients reply.
            m_data.getAppId().setBackupsetId(m_instance.m_backupSet.getId());
            // m_newName is true only for an existing subclient whose name changed; a new one has
            // id -1, so it stays false whatever its name.
            m_data.m_newName = m_data.getAppId().getSubclientId() > 0 && !name.equals(m_data.getAppId().getSubclientName());
            m_data.getAppId().setSubclientName(name);
            m_data.setDescription(m_description.getDescription());
            m_data.setDataStoragePolicy(((DeviceNode) m_storagePolicy.getSelectedItem()).getIdNameItem());
            m_data.setDataBackupStreams(m_dataStreams.getInt());
            m_data.setLogBackupStreams(m_logStreams.getInt());
            // A null path from the panel is stored as an empty string.
            m_data.setPreBackupCommand(text(m_prePost.getPreBackupCommand()));
            m_data.setPostBackupCommand(text(m_prePost.getPostBackupCommand()));
            m_data.setImpersonateUser(m_prePost.getImpersonateUser());
            // A null password here keeps the one the server has, per the panel.
            m_data.setImpersonatePassword(m_prePost.getImpersonateUserPassword());
            // The panel's flags keep every bit of the current flags except
            // run-post-for-all-attempts, which follows its check box.
            m_data.setPropertiesFlag(m_prePost.getSubClientFlag());
            // LinkedHashSet keeps the list's order and drops equal entries.
            m_data.setContents(new LinkedHashSet<IDatabase>(m_contents.getSelectedValuesList()));
            try {
                setFullBusyCursor();
                SybaseGUIServer.instance(getContext()).setSubClientPropertyMessage(m_data, this);
            } catch (IOException e) {
                resetFullBusyCursor();
                Utilities.showErrorMessage(this, e.getMessage());
            }
        }
    }

    private static String text(StringPath path) {
        return path == null ? "" : path.toString();
    }

    /**
     * Takes the server's databases (the ones of this subclient selected) and the answer to the save.
     */
    public void update(Observable observable, Object arg) {
        SybaseRestoreDialog.read(arg, database -> {
            m_databases.addElement(database);
            // Each added database that the subclient already contains is selected at its new
            // index: the third one added gives size 3 and index 2.
            if (m_data.getContents().contains(database)) {
                m_contents.addSelectionInterval(m_databases.size() - 1, m_databases.size() - 1);
            }
        }, this::saved);
    }

    private void saved(IdNameItem response) {
        resetFullBusyCursor();
        // Id 0 means the save failed and the name carries the message; otherwise the subclients
        // are reloaded before the dialog closes.
        if (response.getId() == 0) {
            Utilities.showErrorMessage(this, response.getName());
        } else {
            m_instance.refreshSubclients();
            dispose();
        }
    }
}
