package telnerex.ida.idas.vmw;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.VirtualServer.VMSubClientEntity;
import telnerex.treenode.SubClientNode;

import java.util.List;

/**
 * Virtual machine rules of a subclient, as its content or as its filters; rules may also match
 * a guest OS.
 */
public class VMWSubclientContentBasicPanel extends VMWSubclientVMFiltersPanel {

    /**
     * @param isFilter the rules are the subclient's filters (listed from its saved ones), not its content
     */
    public VMWSubclientContentBasicPanel(IContext context, SubClientNode node, VirtaulServerInstanceInfo instance,
                                         PDialog parent, boolean isFilter) {
        super(context, node, instance, parent, isFilter ? "Virtual Machine Filters" : StringBank.CONTENT.getI18n(),
                isFilter, "Guest OS");
    }

    public VMSubClientEntity getContent() {
        return getFiltersList();
    }

    public void addToModel(List<VMSubClientEntity> rules) {
        addToFiltersTable(rules);
    }
}
