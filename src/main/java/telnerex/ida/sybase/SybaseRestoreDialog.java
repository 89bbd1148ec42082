/*
 * Lists a server's backed-up databases and restores the selected ones to that server. The
 * constructor asks SybaseGUIServer for the list with this dialog as observer; the OK button builds
 * SybaseRestoreOptionData from the selection, wraps it in a SybaseRstTask and sends it the same
 * way. Both replies come to update, where the static read hands database items and the response
 * item to the event thread. SybaseSubClientPropertyDialog reuses read for its own replies.
 */
package telnerex.ida.sybase;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.util.Logger;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.function.Consumer;

/**
 * The browse and restore of a Sybase server: its backed-up databases, of which the selected ones
 * are restored to the server.
 */
public class SybaseRestoreDialog extends PDialog implements Observer {
    private final SybaseInstanceNode m_instance;
    private final DefaultListModel<SybaseDatabase> m_databases = new DefaultListModel<>();
    private final JList<SybaseDatabase> m_list = new JList<>(m_databases);

    public SybaseRestoreDialog(SybaseInstanceNode instance) {
        super(instance, BaseFrame.instance());
        m_instance = instance;
        setTitle(StringBank.BROWSE_BACKUP_DATA.getI18n() + " - " + instance);
        getContentPane().add(new JScrollPane(m_list), BorderLayout.CENTER);
        getRootPane().getDefaultButton().setText(StringBank.RESTORE_ALL_SELECTED.getI18n());
        try {
            // The list arrives later through update, so the dialog opens empty; a failed request
            // is only logged.
            SybaseGUIServer.instance(getContext()).getBackedUpDatabaseList(instance.getEntity(), 0, 0, 0, this);
        } catch (IOException e) {
            Logger.instance().println(e);
        }
        setSize(420, 360);
        setLocationRelativeTo(getOwner());
    }

    public void okButtonActionPerformed(ActionEvent event) {
        if (m_list.isSelectionEmpty()) {
            Utilities.showErrorMessage(this, StringBank.NO_DATA_TO_RESTORE_1.getI18n());
            return;
        }
        // refTime 0 asks for the latest data, and the destination is the same server whose entity
        // is given.
        SybaseRestoreOptionData options = new SybaseRestoreOptionData(m_instance.getEntity(), 0);
        options.m_databaseList.addAll(m_list.getSelectedValuesList());
        try {
            // The busy cursor stays until started receives the answer; a failed send resets it at
            // once.
            setFullBusyCursor();
            SybaseGUIServer.instance(getContext()).restore(new SybaseRstTask(options, "Restore of " + m_instance), this);
        } catch (IOException e) {
            resetFullBusyCursor();
            Utilities.showErrorMessage(this, e.getMessage());
        }
    }

    /**
     * Takes the backed-up databases and the answer to the restore (the job started, or why not).
     */
    public void update(Observable observable, Object arg) {
        // The database list and the restore answer share this method; read tells them apart by
        // item type.
        read(arg, m_databases::addElement, this::started);
    }

    /**
     * Hands the databases and the RESPONSE_ITEM of a reply to the event thread.
     */
    static void read(Object reply, Consumer<SybaseDatabase> databases, Consumer<IdNameItem> response) {
        GUIMessageIterator items = (GUIMessageIterator) reply;
        try {
            while (items.next()) {
                if (items.getItemType() == UTFOuputStream.SYBASE_DATABASE_ITEM) {
                    SybaseDatabase database = items.getSybaseDatabase();
                    // The item is held in a local first, so the queued task gets the one read now.
                    SwingUtilities.invokeLater(() -> databases.accept(database));
                } else if (items.getItemType() == GUIServer.RESPONSE_ITEM) {
                    IdNameItem answer = items.getIdNameItem();
                    SwingUtilities.invokeLater(() -> response.accept(answer));
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    private void started(IdNameItem response) {
        resetFullBusyCursor();
        // An id of 0 means the job did not start and the name carries the error text; any other id
        // counts as started, its name shown as information before the dialog closes.
        if (response.getId() == 0) {
            Utilities.showErrorMessage(this, response.getName());
        } else {
            Utilities.showInfoMessage(response.getName(), StringBank.RESTORE_ALL_SELECTED.getI18n());
            dispose();
        }
    }
}
