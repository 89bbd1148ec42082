/*
 * Swing dialog that shows one entity's job history in a read-only table, filtered by job status
 * and time range. The constructor builds the filter bar, the table and the close button, then runs
 * refresh once; the OK button runs refresh again. refresh turns the combo choices into a status
 * string and a start-time cutoff, calls getJobs on a shared worker thread, then replaces the table
 * rows on the Swing event thread. getJobs is static and can be used without a dialog: it sends one
 * server request and builds six-column rows from the tagged items of the reply.
 */
package telnerex.jobmanager;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.ThreadPoolManager;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The backup jobs of an entity (client, agent, instance, backup set, subclient; 0: any), filtered
 * by status and time range, as the server has recorded them.
 */
public class BackupJobHistoryFilterDialog extends JDialog {
    /**
     * Index 0 of STATUSES means no status filter. Every other entry is sent to the server as the
     * status text.
     */
    private static final String[] STATUSES = {"All", "Completed", "Failed", "Killed", "Running"};
    private static final String[] RANGES = {"All", "Last 24 Hours", "Last Week", "Last Month"};
    /**
     * Hours for the RANGES entry at the same index: 0 for All, then 24, 168 and 720. The two
     * arrays must keep the same length and order.
     */
    private static final long[] RANGE_HOURS = {0, 24, 24 * 7, 24 * 30};

    private final IContext m_context;
    private final String m_jobType;
    /**
     * Five ids in the order client, app type, instance, backup set, subclient. getJobs writes them
     * to the request in this order.
     */
    private final int[] m_entity;
    private final JComboBox<String> m_status = new JComboBox<>(STATUSES);
    private final JComboBox<String> m_range = new JComboBox<>(RANGES);
    /**
     * refresh replaces all the rows at once. isCellEditable is overridden so the user cannot edit
     * cells.
     */
    private final DefaultTableModel m_jobs = new DefaultTableModel(
            new String[]{"Job ID", "Description", "Level", "Status", "Start Time", "End Time"}, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public BackupJobHistoryFilterDialog(CommNetTreeNode node, int clientId, int appTypeId, int instanceId, int backupSetId,
                                        int subclientId) {
        this(node, "backup", "Backup Job History of ", new int[]{clientId, appTypeId, instanceId, backupSetId, subclientId});
    }

    /**
     * Protected so subclasses can choose the job type and title. The title has the node's string
     * form appended.
     */
    protected BackupJobHistoryFilterDialog(CommNetTreeNode node, String jobType, String title, int[] entity) {
        super(BaseFrame.instance(), title + node);
        m_context = node.getContext();
        m_jobType = jobType;
        m_entity = entity;
        JPanel filter = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filter.add(new JLabel("Job Status:"));
        filter.add(m_status);
        filter.add(new JLabel("Time Range:"));
        filter.add(m_range);
        JButton view = new JButton("OK");
        view.addActionListener(e -> refresh());
        filter.add(view);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        buttons.add(close);
        getContentPane().add(filter, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(m_jobs)), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(700, 400);
        // Comes after setSize so the dialog is centred on the owner frame at its final size.
        setLocationRelativeTo(getOwner());
        // Loads the first rows with the default filters, All status and All time.
        refresh();
    }

    private void refresh() {
        // Index 0 (All) sends an empty status, which means any status.
        String status = m_status.getSelectedIndex() == 0 ? "" : (String) m_status.getSelectedItem();
        long hours = RANGE_HOURS[m_range.getSelectedIndex()];
        // Cutoff in epoch milliseconds. For example, Last Week gives now minus 168 * 3600000 =
        // 604800000 ms. All sends 0, which means no cutoff.
        long since = hours == 0 ? 0 : System.currentTimeMillis() - hours * 3600000L;
        // The filter values are captured before the worker runs, so changing a combo afterwards
        // does not affect this request.
        ThreadPoolManager.runJobInSharedInstance(() -> {
            List<Object[]> jobs = getJobs(m_context, m_jobType, m_entity, status, since);
            // The model is changed only on the event thread. setRowCount(0) clears the old rows
            // before the new ones are added.
            SwingUtilities.invokeLater(() -> {
                m_jobs.setRowCount(0);
                for (Object[] job : jobs) {
                    m_jobs.addRow(job);
                }
            });
        });
    }

    /**
     * The jobs of the type ("backup", "restore", "archive") on the entity (client, app type,
     * instance, backup set, subclient ids; 0: any) with the status ("": any) that started at
     * or after since (ms; 0: any): rows of job id, description, level, status, start, end.
     */
    public static List<Object[]> getJobs(IContext context, String jobType, int[] entity, String status, long since) {
        List<Object[]> jobs = new ArrayList<>();
        DateFormat format = DateFormat.getDateTimeInstance();
        try {
            // Each iterator is one reply message. The request writes the job type, the five entity
            // ids, the status and the cutoff, in that order.
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(context).getGUIServer().requestItems(
                    GUIServer.MSG_GET_JOBS, out -> {
                        out.writeNameItem(3050, jobType);
                        for (int i = 0; i < entity.length; i++) {
                            out.writeIDItem(3051, entity[i]);
                        }
                        out.writeNameItem(3054, status);
                        out.writeLongIDItem(3055, since);
                    })) {
                // Columns are filled as their items arrive, and END_ITEM closes the row. A column
                // whose item never arrives stays null.
                Object[] job = new Object[6];
                while (items.next()) {
                    switch (items.getItemType()) {
                        case 3050:
                            IdNameItem id = items.getIdNameItem();
                            job[0] = id.getId();
                            job[1] = id.getName();
                            break;
                        case 3056:
                            job[2] = items.getUTFString();
                            break;
                        case 3054:
                            job[3] = items.getUTFString();
                            break;
                        case 3055:
                            // The start time is read as epoch milliseconds and formatted in the
                            // default locale's date-time style.
                            job[4] = format.format(new Date(items.readLong()));
                            break;
                        case 3057:
                            long end = items.readLong();
                            // An end of 0 is shown blank rather than formatted as the epoch.
                            job[5] = end == 0 ? "" : format.format(new Date(end));
                            break;
                        case UTFOuputStream.END_ITEM:
                            jobs.add(job);
                            // A new array is needed for each row, because the list now holds the
                            // previous one.
                            job = new Object[6];
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (IOException e) {
            // The error is only logged. The caller gets the rows parsed before the failure,
            // possibly none.
            Logger.instance().println(e);
        }
        return jobs;
    }
}
