package telnerex.ida.common.subclient;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.ICContext;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import javax.swing.JOptionPane;

/**
 * A file system subclient; its properties are the subclient dialog with the file system tabs.
 */
public class FsSubClientNode extends SubClientNode {

    public FsSubClientNode(IContext context, IdNameItem subclient, CommNetTreeNode parent) {
        super(context, subclient.getName(), subclient.getId(), parent, null);
    }

    /**
     * Locks the subclient's client and agent, then shows the dialog; without the lock, after the
     * user agrees, read-only.
     */
    protected void propertyAction() {
        boolean locked = getLock();
        if (!locked && Utilities.showOKCancelMessage(getLockErrorMessage(), StringBank.WARNING.getI18n(),
                JOptionPane.INFORMATION_MESSAGE) == JOptionPane.CANCEL_OPTION) {
            return;
        }
        ICContext context = SubclientContextFactory.getControlContext(ICContext.ContextType.FileSystem,
                SubClientType.REGULAR, this, locked);
        context.setITabCondition(new FileSystemTabCondition());
        SubClientPropertyDialogXml.showDialog(context);
        if (locked) {
            cancelLock(0);
        }
    }
}
