package telnerex.mediamanagement;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.jobmanager.BackupJobHistoryFilterDialog;
import telnerex.net.CvEntity;

import javax.swing.JOptionPane;
import java.awt.Component;
import java.util.List;

/**
 * Before entities are deleted: when the server has archive jobs on them, the user confirms that
 * their archived data may be lost.
 */
public class ArchiveJobExistanceCheck {
    private static final ArchiveJobExistanceCheck s_instance = new ArchiveJobExistanceCheck();

    public static ArchiveJobExistanceCheck instance() {
        return s_instance;
    }

    /**
     * True when the delete may go on: no entity has archive jobs, or the user accepts.
     */
    public boolean archiveJobExistanceCheck(IContext context, List<?> entities, Component parent) {
        int jobs = 0;
        for (Object item : entities) {
            CvEntity entity = (CvEntity) item;
            jobs += BackupJobHistoryFilterDialog.getJobs(context, "archive",
                    new int[]{entity.getClientId(), entity.getApplicationId(), entity.getInstanceId(), 0, 0}, "", 0).size();
        }
        if (jobs == 0) {
            return true;
        }
        return Utilities.showYesNoMessage(parent, "There are " + jobs + " archive jobs on the entities to delete; their"
                + " archived data will no longer be recoverable. Delete anyway?", "Archive Jobs") == JOptionPane.YES_OPTION;
    }
}
