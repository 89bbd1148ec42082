package telnerex.ida.idas.vmw;

import telnerex.client.VSClientCreationDialog;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.EnumUtil;
import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.msgs.Common.VSVendor;
import telnerex.treenode.ApplicationNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Virtual Server agent of a client (app type 106): lists its instances (hypervisors and cloud
 * accounts) and creates clients of cloud accounts.
 */
public class VMWApplicationNode extends ApplicationNode {
    /** Lists the subclients of an instance: SUB_CLIENT_ITEM, BACKUP_SET_ITEM (id) and an END_ITEM for each. */
    static final int MSG_GET_SUBCLIENTS = 171;
    private static final String AMAZON = EnumUtil.getI18n(VSVendor.AMAZON);

    public VMWApplicationNode(IContext context, String name, int id) {
        super(context, name, id);
    }

    public void loadFromServer() {
        SubclientAgentNode.loadChildren(this, (kind, instance, properties) ->
                new VMWInstanceNode(getContext(), instance.getName(), instance.getId()));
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
