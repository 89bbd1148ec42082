/*
 * Lists virtual-machine rules as type and name rows. The constructor chooses the types: Instance,
 * Region and Tag for Amazon instances, or VM, Host and Datastore otherwise, followed by any extra
 * types a subclass passes, such as Guest OS. When asked, it lists a saved subclient's filters as
 * own rows. askNew turns the add dialog into a VMSubClientEntity, and getFiltersList wraps the own
 * rows as the children of one entity.
 */
package telnerex.ida.idas.vmw;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;
import telnerex.msgs.VirtualServer.VMSubClientEntity;
import telnerex.msgs.VirtualServer.VMSubclientFilters;
import telnerex.treenode.SubClientNode;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The virtual machines a subclient leaves out, each by what it matches (a VM, a host, a
 * datastore, ...) and its name; an existing subclient's saved filters are listed at first.
 */
public class VMWSubclientVMFiltersPanel extends VMWFilterTablePanel<VMSubClientEntity> {
    private final PDialog m_parent;
    /**
     * Their order here is the order shown in the Add dialog's type combo.
     */
    private final List<String> m_types = new ArrayList<>();

    public VMWSubclientVMFiltersPanel(IContext context, SubClientNode node, VirtaulServerInstanceInfo instance,
                                      PDialog parent) {
        this(context, node, instance, parent, "Virtual Machine Filters", true);
    }

    /**
     * @param loadSaved list the subclient's saved filters at first
     * @param moreTypes what filters may match besides the vendor's own kinds
     */
    protected VMWSubclientVMFiltersPanel(IContext context, SubClientNode node, VirtaulServerInstanceInfo instance,
                                         PDialog parent, String title, boolean loadSaved, String... moreTypes) {
        super(title, StringBank.TYPE.getI18n(), StringBank.NAME.getI18n());
        m_parent = parent;
        // A null instance is treated as non-cloud and gets the VM, Host and Datastore types.
        boolean cloud = instance != null && instance.getVendor() == VSVendor.AMAZON;
        m_types.addAll(cloud ? List.of("Instance", "Region", "Tag") : List.of("VM", "Host", "Datastore"));
        m_types.addAll(List.of(moreTypes));
        if (loadSaved && node != null && node.getId() > 0) {
            // Passing false asks for the subclient's own filters rather than the backup set's
            // do-not-back-up list.
            VMSubclientFilters saved = VMWIDAContext.getFilters(context, node.getEntity(), false);
            if (saved != null) {
                addToFiltersTable(saved.getVmFilters().getChildren());
            }
        }
    }

    protected VMSubClientEntity askNew() {
        JComboBox<String> type = new JComboBox<>(m_types.toArray(new String[0]));
        JTextField name = new JTextField(20);
        JPanel panel = new JPanel(new GridBagLayout());
        LayoutUtils.addRow(panel, new JSLabel(StringBank.TYPE.getI18n()), type);
        LayoutUtils.addRow(panel, new JSLabel(StringBank.NAME.getI18n()), name);
        // Reopens the same panel after a blank name, keeping the chosen type and any text; Cancel
        // or closing the dialog returns null. For example, a name of only spaces shows the error
        // and then the dialog again.
        while (JOptionPane.showConfirmDialog(m_parent, panel, "Add Filter", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            if (name.getText().trim().isEmpty()) {
                Utilities.showErrorMessage(m_parent, "Please enter the name the filter matches.");
                continue;
            }
            VMSubClientEntity filter = new VMSubClientEntity();
            // The type is stored as the text shown in the combo.
            filter.setType((String) type.getSelectedItem());
            filter.setDisplayName(name.getText().trim());
            return filter;
        }
        return null;
    }

    protected Object[] cells(VMSubClientEntity filter) {
        // These two cells are also the duplicate key: rows with the same type and name are treated
        // as equal, whatever their other fields hold.
        return new Object[] {filter.getType(), filter.getDisplayName()};
    }

    /**
     * Lists the filters; inherited ones (the backup set's) shown disabled.
     */
    public void loadFiltersAtStart(VMSubClientEntity filters, boolean inherited) {
        for (VMSubClientEntity filter : filters.getChildren()) {
            addRow(filter, inherited);
        }
    }

    public void addToFiltersTable(List<VMSubClientEntity> filters) {
        for (VMSubClientEntity filter : filters) {
            addRow(filter, false);
        }
    }

    /**
     * The subclient's own filters, as the children of one entity.
     */
    public VMSubClientEntity getFiltersList() {
        VMSubClientEntity filters = new VMSubClientEntity();
        // Inherited rows are excluded, so the backup set's filters are never sent as the
        // subclient's own.
        filters.setChildren(ownRows());
        return filters;
    }
}
