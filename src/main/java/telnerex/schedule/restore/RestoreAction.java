/*
 * Sends a restore argument to the server on a shared worker thread and reports the outcome in the
 * status bar and in a message box. Only a reply that is an IdNameItem with a nonzero id counts as
 * a started job. Any other reply, or a remote failure, is reported as an error.
 */
package telnerex.schedule.restore;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.net.IdNameItem;
import telnerex.net.XMLServerObject;
import telnerex.oldschedule.ida.common.restore.RestoreOptionsArgument;
import telnerex.sys.RuntimeContext;
import telnerex.sys.ThreadPoolManager;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

/**
 * Runs a restore: sends it to the CommServe, which starts it as a job, and shows the job's id.
 */
public class RestoreAction extends AbstractAction {
    private final IContext m_context;
    private final RestoreOptionsArgument m_argument;

    public RestoreAction(IContext context, RestoreOptionsArgument argument) {
        super("Restore");
        m_context = context;
        m_argument = argument;
    }

    public void actionPerformed(ActionEvent event) {
        // The request runs off the event thread so the window stays responsive. The message box is
        // posted back to the event thread with invokeLater.
        ThreadPoolManager.runJobInSharedInstance(() -> {
            String text;
            int type = JOptionPane.ERROR_MESSAGE;
            try {
                Object reply = XMLServerObject.getInstance(m_context).requestServer(m_argument);
                // A reply of another type is wrapped with id 0 and its string form as the name.
                // For example, a reply "No licence" becomes "The restore could not start: No
                // licence", and a null reply shows "null".
                IdNameItem job = reply instanceof IdNameItem ? (IdNameItem) reply : new IdNameItem(0, String.valueOf(reply));
                if (job.getId() != 0) {
                    text = "The restore has started as job " + job.getId() + ".";
                    type = JOptionPane.INFORMATION_MESSAGE;
                } else {
                    text = "The restore could not start: " + job.getName();
                }
            } catch (RemoteException e) {
                Logger.instance().println(e);
                text = "The restore could not start: " + e.getMessage();
            }
            // setMessage posts its change to the event thread itself, so a worker thread may call
            // it.
            RuntimeContext.instance().getStatusBar().setMessage(text);
            // Copies into effectively final locals, because text and type are assigned in branches
            // and the lambda below can only capture effectively final variables.
            String message = text;
            int messageType = type;
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(BaseFrame.getInstance(), message,
                    "Restore", messageType));
        });
    }
}
