/*
 * Builds a modal dialog that lists the paths a restore reads and lets the user pick the
 * destination client and path. On Restore it writes both choices into the argument, closes the
 * dialog and starts a RestoreAction with that argument. The client list comes from the children of
 * the clients node of the context. If the source client is not among them, it is added in front.
 * Cancel only closes the dialog and leaves the argument unchanged.
 */
package telnerex.oldschedule.ida.common.restore;

import telnerex.cte.component.dock.IContext;
import telnerex.frame.BaseFrame;
import telnerex.net.IdNameItem;
import telnerex.net.RestoreOptionsItem;
import telnerex.schedule.restore.RestoreAction;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

/**
 * The restore options dialog: shows what a restore reads and lets the user choose where it
 * restores to before it starts.
 */
public class RestoreOptionFactory {

    /**
     * context must be an IContext, or the cast fails. The dialog is returned without being shown,
     * so the caller makes it visible.
     */
    public static JDialog getRestoreOptionDialog(Object context, RestoreOptionsArgument argument) {
        IContext ctx = (IContext) context;
        RestoreOptionsItem source = argument.getRestoreOptionsItem();
        JDialog dialog = new JDialog(BaseFrame.getInstance(), "Restore Options", true);

        Vector<IdNameItem> clients = new Vector<>();
        for (CommNetTreeNode client : ClientsNode.instance(ctx).getAllChildren()) {
            clients.add(client.getIdNameItem());
        }
        IdNameItem sourceClient = new IdNameItem(source.srcClientId, "client " + source.srcClientId);
        // The lookup relies on IdNameItem equality. If the source client is not in the tree, for
        // example id 7 while the children have ids 2 and 3, it is inserted at 0 as "client 7" and
        // selected. So the combo always starts on the source client.
        int index = clients.indexOf(sourceClient);
        if (index < 0) {
            clients.add(0, sourceClient);
            index = 0;
        }
        JComboBox<IdNameItem> destClient = new JComboBox<>(clients);
        destClient.setSelectedIndex(index);
        JTextField destPath = new JTextField(argument.getDestPath(), 24);

        Vector<String> paths = argument.getSourcePaths();
        // A null or empty path list shows a single line meaning all the data, which matches the
        // argument's rule that null restores everything; the argument itself is not changed.
        JList<String> pathList = paths == null || paths.isEmpty()
                ? new JList<>(new String[] {"All the data of the source"}) : new JList<>(paths);
        JPanel data = new JPanel(new BorderLayout());
        // In this title a refTime of 0 reads as the latest data. clients.get(index) is the source
        // client chosen above.
        data.setBorder(BorderFactory.createTitledBorder("Restore from " + clients.get(index)
                + (source.refTime == 0 ? " (latest data)" : " (data as of the browse time)")));
        data.add(new JScrollPane(pathList), BorderLayout.CENTER);

        JPanel destination = new JPanel(new GridLayout(2, 2, 4, 4));
        destination.setBorder(BorderFactory.createTitledBorder("Destination (an empty path restores in place)"));
        destination.add(new JLabel("Destination client:"));
        destination.add(destClient);
        destination.add(new JLabel("Destination path:"));
        destination.add(destPath);

        JButton ok = new JButton("Restore");
        ok.addActionListener(e -> {
            // The id is taken from the selection, so picking the source client writes its own id
            // rather than 0.
            argument.setDestClientId(((IdNameItem) destClient.getSelectedItem()).getId());
            argument.setDestPath(destPath.getText().trim());
            // The dialog is disposed before the restore starts. The action sends its request on a
            // worker thread, so the event thread is not held. The null event is never read there.
            dialog.dispose();
            new RestoreAction(ctx, argument).actionPerformed(null);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        dialog.getContentPane().add(data, BorderLayout.CENTER);
        // The destination fields sit at the top, and the path list fills the centre.
        dialog.getContentPane().add(destination, BorderLayout.NORTH);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.setSize(480, 360);
        dialog.setLocationRelativeTo(dialog.getOwner());
        return dialog;
    }
}
