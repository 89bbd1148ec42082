/*
 * Shows a modal property dialog over the main frame. Each tab that GenericFactory lists for the
 * context goes to SubClientFactory; a null panel is skipped. Every panel that is made is kept and
 * gets initData, but only panels in the Visible state are built and added as tabs. OK validates
 * the shown panels, collects a rename and each panel's properties into one ordered map, and sends
 * it through save; only on success does it rename and refresh the node. dispose releases every
 * kept panel.
 */
package telnerex.ida.common.subclient;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.ida.common.GenericFactory;
import telnerex.ida.common.GenericTabState;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.subclient.control.SubclientGenericPanel;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The property dialog of a subclient: a tab for each tab the context's condition allows and this
 * console has a panel for. OK saves the changed data at the CommServe; a subclient not locked by
 * this console is shown read-only.
 */
public class SubClientPropertyDialogXml extends PDialog {
    private final ICContext m_context;
    private final List<SubclientGenericPanel> m_panels = new ArrayList<>();

    private SubClientPropertyDialogXml(ICContext context) {
        // The dialog is modal, so showDialog's setVisible blocks until it closes; FsSubClientNode
        // releases its lock only after that.
        super(context.getContext(), BaseFrame.instance(), true);
        m_context = context;
        setTitle(StringBank.PROPERTIES.getI18n() + " - " + context.getSubClientNode());
        for (GenericFactory.Tab tab : GenericFactory.getTabs(context)) {
            SubclientGenericPanel panel = SubClientFactory.createPanel(context, tab);
            if (panel == null) {
                continue;
            }
            m_panels.add(panel);
            // initData runs for hidden panels too, so they register their listeners and still take
            // part in OK and dispose.
            panel.initData();
            // The order is preInit, constructUI, postInit, then addTab; postInitPanel runs only
            // after the panel sits in the tabbed pane.
            if (panel.getPanelState() == GenericTabState.TabState.Visible) {
                panel.preInit();
                panel.constructUI();
                panel.postInit();
                tabbedPane.addTab(tab.getTitle(), panel);
                panel.postInitPanel();
            }
        }
        // A context without the lock gives a read-only dialog, the case the user accepted in
        // FsSubClientNode.
        setEditable(context.isLocked());
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Shows the dialog of the context's subclient until it is closed.
     */
    public static void showDialog(ICContext context) {
        new SubClientPropertyDialogXml(context).setVisible(true);
    }

    public void okButtonActionPerformed(ActionEvent e) {
        for (SubclientGenericPanel panel : m_panels) {
            // A non-null parent means the panel was added as a tab, so hidden panels are not
            // validated. The first invalid panel shows its errors and keeps the dialog open.
            if (panel.getParent() != null && !panel.isUserInputValid()) {
                Utilities.showErrorMessage(this, panel.getValidationErrors());
                return;
            }
        }
        SubClientNode node = m_context.getSubClientNode();
        String name = ((ISCompositeData) m_context.getCompositeData()).getGenericData().getSubClientEntity().getSubclientName();
        // Insertion order is kept, so the name goes first, then each tab's properties in tab
        // order, and save writes them in that order.
        Map<String, String> request = new LinkedHashMap<>();
        // A null name, or one equal to the node's current text, adds no rename.
        if (name != null && !name.equals(node.toString())) {
            request.put("name", name);
        }
        for (SubclientGenericPanel panel : m_panels) {
            // Each panel runs updateCVTask before adding its properties to the request.
            panel.updateCVTask();
            panel.updateDataForSubmission(request);
        }
        if (!request.isEmpty()) {
            String error = save(node, request);
            // On refusal the dialog stays open and the node keeps its old name.
            if (error != null) {
                Utilities.showErrorMessage(this, error);
                return;
            }
            // The node is renamed only after the CommServe has accepted the request.
            if (request.containsKey("name")) {
                node.setName(name);
            }
            node.gumRefresh();
        }
        super.okButtonActionPerformed(e);
    }

    /**
     * Asks the CommServe to change the properties; the reason when it refuses, else null.
     */
    public static String save(CommNetTreeNode node, Map<String, String> properties) {
        // The message carries the node's entity, then one PROPERTY_ITEM per entry in the form
        // key=value; for example, a description of nightly goes out as "description=nightly".
        // loadChildren reads the same form by splitting at the first '='.
        IdNameItem result = CommCellRuntimeContext.instance(node.getContext()).getGUIServer().ask(
                SubclientContextFactory.MSG_SET_SUBCLIENT_PROPERTIES, out -> {
                    node.getEntity().writeToStream(out);
                    for (Map.Entry<String, String> property : properties.entrySet()) {
                        out.writeNameItem(CommNetTreeNode.PROPERTY_ITEM, property.getKey() + "=" + property.getValue());
                    }
                });
        // An id of 0 means refused, with the reason in the name; any other id gives null, which
        // means saved.
        return result.getId() == 0 ? result.getName() : null;
    }

    public void dispose() {
        // Hidden panels are released too, since m_panels holds every panel that was made.
        for (SubclientGenericPanel panel : m_panels) {
            panel.releaseData();
            panel.releaseUIResources();
        }
        // Clearing the list means a second dispose releases nothing twice.
        m_panels.clear();
        super.dispose();
    }
}
