/*
 * Builds a dialog that shows the instance's name and status and offers one radio button per backup
 * level, with the given level preselected. OK sends a backup request for the subclient at the
 * chosen level to the GUI server, then either reports the job and closes, or shows the error and
 * keeps the dialog open. The subclient entity is built once in the constructor and written into
 * each request.
 */
package telnerex.ida.common.backup;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.dialog.PDialog;
import telnerex.net.CvEntity;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

/**
 * Starts a backup of a subclient (of the master CommCell) at the level the user chooses, full or
 * incremental, showing the state of its instance's server.
 */
public class BackupTypeOptionDialog extends PDialog {
    /** The backup levels, by their number. */
    private static final String[] LEVELS = {"Full", "Incremental"};

    private final CvEntity m_subclient;
    /**
     * One button per entry of LEVELS, in the same order, so a button's index is its level.
     */
    private final JRadioButton[] m_levels = new JRadioButton[LEVELS.length];

    public BackupTypeOptionDialog(String title, int level, IdNameItem client, IdNameItem appType, IdNameItem instance,
                                  IdNameItem backupSet, IdNameItem subclient, Object subclientData, IdNameItem status) {
        super(CommCellRuntimeContext.instance(null).getContext());
        setTitle(title);
        m_subclient = new CvEntity(getContext(), client, appType, instance, backupSet, subclient, null);
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JSLabel(StringBank.INSTANCE_NAME_1.getI18n()),
                new JSLabel(instance.getName() + " (" + status.getName() + ")"));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < LEVELS.length; i++) {
            // Only the button whose index equals level starts selected; a level outside 0 to 1
            // leaves none selected, and OK then falls back to Full.
            m_levels[i] = new JRadioButton(LEVELS[i], i == level);
            group.add(m_levels[i]);
            LayoutUtils.addRow(panel, m_levels[i]);
        }
        LayoutUtils.fillRemaining(panel);
        tabbedPane.add(StringBank.BACKUP.getI18n(), panel);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Starts the backup at the chosen level and tells its job, or why it did not start.
     */
    public void okButtonActionPerformed(ActionEvent e) {
        // Full is the default for when no button is selected; the ButtonGroup keeps at most one
        // selected, so the loop finds that one.
        String level = LEVELS[0];
        for (int i = 0; i < LEVELS.length; i++) {
            if (m_levels[i].isSelected()) {
                level = LEVELS[i];
            }
        }
        // Copied into an effectively final local so the request lambda can capture it.
        String chosen = level;
        GUIServer server = CommCellRuntimeContext.instance(getContext()).getGUIServer();
        IdNameItem reply = server.ask(GUIServer.MSG_BACKUP, out -> {
            m_subclient.writeToStream(out);
            out.writeNameItem(GUIServer.BACKUP_LEVEL_ITEM, chosen);
        });
        // An id of 0 means the backup did not start, and the name is shown as the error; returning
        // here keeps the dialog open so the user can try again.
        if (reply.getId() == 0) {
            Utilities.showErrorMessage(this, reply.getName());
            return;
        }
        Utilities.showInfoMessage(reply.getName(), StringBank.BACKUP.getI18n());
        // The base handler runs only after the backup started.
        super.okButtonActionPerformed(e);
    }
}
