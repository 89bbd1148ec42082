/*
 * Builds the subclient children of a virtualization instance from the server's reply to
 * MSG_GET_SUBCLIENTS, which update receives as an item stream. Each subclient arrives as an
 * id-name item, then its backup set id, then an end item that adds the node. An END message sorts
 * the children and refreshes the explorers; messages of other subtypes go to the superclass.
 */
package telnerex.ida.idas.vmw;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.BrowseItem;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.treenode.VSInstanceNode;

import java.io.IOException;
import java.util.Observable;

/**
 * An instance of the Virtual Server agent in the tree: lists its subclients; Properties edits its
 * connection settings.
 */
public class VMWInstanceNode extends VSInstanceNode {

    public VMWInstanceNode(IContext context, String name, int id) {
        super(context, name, id);
    }

    public void loadFromServer() {
        server().send(VMWApplicationNode.MSG_GET_SUBCLIENTS, this, getItemsToSend());
    }

    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        // The END check comes before the subtype check, so the final message sorts and refreshes
        // whatever subtype it carries.
        if (items.getType() == GUIMessage.END) {
            sortChildren();
            notifyAllExplorers(-1);
            return;
        }
        if (items.getSubType() != VMWApplicationNode.MSG_GET_SUBCLIENTS) {
            super.update(observable, arg);
            return;
        }
        try {
            IdNameItem subclient = null;
            // Both values carry over from one END_ITEM to the next: a subclient sent without a
            // BACKUP_SET_ITEM takes the previous one's backup set id, or 0 for the first.
            int backupSetId = 0;
            while (items.next()) {
                switch (items.getItemType()) {
                    case BrowseItem.SUB_CLIENT_ITEM:
                        subclient = items.getIdNameItem();
                        break;
                    case BrowseItem.BACKUP_SET_ITEM:
                        backupSetId = items.readInt();
                        break;
                    case UTFOuputStream.END_ITEM:
                        add(new VMWSubClientNode(getContext(), subclient.getName(), subclient.getId(), backupSetId));
                        break;
                    default:
                        // Unknown items are read past so the following items stay aligned in the
                        // stream.
                        items.discard();
                }
            }
        } catch (IOException e) {
            // A read error stops this message; the nodes already added stay in the tree.
            Logger.instance().println(e);
        }
    }

    public String[] getPopupStrings() {
        return new String[] {StringBank.REFRESH.getI18n(), StringBank.PROPERTIES.getI18n()};
    }

    protected void propertyAction() {
        VSInstancePropertyDialog.open(this);
    }
}
