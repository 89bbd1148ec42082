package telnerex.ida.idas.vmw;

import telnerex.client.VSClientCreationDialog;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.EnumUtil;
import telnerex.cte.util.Logger;
import telnerex.msgs.Common.VSVendor;
import telnerex.net.BrowseItem;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.treenode.ApplicationNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

/**
 * The Virtual Server agent of a client (app type 106): lists its instances (hypervisors and cloud
 * accounts) and creates clients of cloud accounts.
 */
public class VMWApplicationNode extends ApplicationNode {
    /** Lists the instances of the agent: INSTANCE_ITEM and an END_ITEM for each. */
    static final int MSG_GET_INSTANCES = 170;
    /** Lists the subclients of an instance: SUB_CLIENT_ITEM, BACKUP_SET_ITEM (id) and an END_ITEM for each. */
    static final int MSG_GET_SUBCLIENTS = 171;
    private static final String AMAZON = EnumUtil.getI18n(VSVendor.AMAZON);

    public VMWApplicationNode(IContext context, String name, int id) {
        super(context, name, id);
    }

    public void loadFromServer() {
        server().send(MSG_GET_INSTANCES, this, getItemsToSend());
    }

    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        if (items.getType() == GUIMessage.END) {
            sortChildren();
            notifyAllExplorers(-1);
            return;
        }
        if (items.getSubType() != MSG_GET_INSTANCES) {
            super.update(observable, arg);
            return;
        }
        try {
            IdNameItem instance = null;
            while (items.next()) {
                if (items.getItemType() == BrowseItem.INSTANCE_ITEM) {
                    instance = items.getIdNameItem();
                } else if (items.getItemType() == UTFOuputStream.END_ITEM && instance != null) {
                    add(new VMWInstanceNode(getContext(), instance.getName(), instance.getId()));
                    instance = null;
                } else {
                    items.discard();
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    public String[] getPopupStrings() {
        List<String> strings = new ArrayList<>(Arrays.asList("New Client->", AMAZON, "<-", ""));
        strings.addAll(Arrays.asList(super.getPopupStrings()));
        return strings.toArray(new String[0]);
    }

    public void menuAction(String command) {
        if (command.equals(AMAZON)) {
            new VSClientCreationDialog(getContext(), command).setVisible(true);
        } else {
            super.menuAction(command);
        }
    }
}
