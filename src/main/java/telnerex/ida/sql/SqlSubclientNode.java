/*
 * Shows a SQL Server subclient's General tab in a SqlPropertyDialog. check validates the tab. save
 * clears the tab's flag bits, lets the panel set them again, adds the description and any new
 * name, and stores the properties. On success the node takes the new name and refreshes.
 */
package telnerex.ida.sql;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.GUIComponents.SubclientGeneralPanel;
import telnerex.ida.common.subclient.SubClientPropertyDialogXml;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import java.util.Map;

/**
 * A SQL Server subclient; its properties are its General tab.
 */
public class SqlSubclientNode extends SubClientNode {
    /** The flags the General tab sets: overwrite, compression, encryption, multiple readers. */
    private static final long GENERAL_FLAGS = 0x70000000000000L | 0x80000L;
    private static final long NO_AUTO_DISCOVERY = 0x800000000000000L;

    public SqlSubclientNode(IContext context, IdNameItem subclient, CommNetTreeNode parent) {
        super(context, subclient.getName(), subclient.getId(), parent, null);
    }

    /**
     * The object reads both the subclient's and its parent's server properties, and this same
     * object is edited and then saved.
     */
    protected void propertyAction() {
        SqlSubclientObject data = new SqlSubclientObject(getEntity(), getServerProperties(),
                ((CommNetTreeNode) getParent()).getServerProperties());
        SubclientGeneralPanel panel = new SubclientGeneralPanel(getContext(), data);
        new SqlPropertyDialog(this, StringBank.GENERAL.getI18n(), panel, () -> check(panel), () -> save(panel, data))
                .setVisible(true);
    }

    private static boolean check(SubclientGeneralPanel panel) {
        String error = panel.validateData();
        // The blank-name check runs only when the panel itself found nothing, so only one message
        // is shown.
        if ((error == null || error.isEmpty()) && panel.getSubclientName().trim().isEmpty()) {
            error = StringBank.PLEASE_ENTER_VALID_SUBCLIENT.getI18n();
        }
        if (error == null || error.isEmpty()) {
            return true;
        }
        Utilities.showErrorMessage(panel, error);
        return false;
    }

    /**
     * Puts the tab's flags in place of those it shows (auto-discovery only where it offers it) and
     * stores the subclient; null, or the CommServe's reason for refusing.
     */
    private String save(SubclientGeneralPanel panel, SqlSubclientObject data) {
        // Auto-discovery counts as shown for a default subclient or when the special type is
        // shown. For example, neither gives false, and the NO_AUTO_DISCOVERY bit keeps its old
        // value.
        boolean autoDiscovery = data.m_defaultFlag != 0 || panel.isShowSpecialSubclientType();
        // Clears the bits first so that the panel's update sets exactly what the tab now holds.
        data.m_propertiesFlag &= ~(GENERAL_FLAGS | (autoDiscovery ? NO_AUTO_DISCOVERY : 0));
        panel.updateSubclientData(data);
        if (data.m_defaultFlag != 0) {
            panel.updateDefaultSubclientData(data);
        } else {
            panel.updateSpecialSubclient(data);
        }
        data.description = panel.getDescription();
        Map<String, String> properties = data.toProperties();
        String name = panel.getSubclientName().trim();
        // The name is sent only when it differs from the node's current name.
        if (!name.equals(toString())) {
            properties.put("name", name);
        }
        String error = SubClientPropertyDialogXml.save(this, properties);
        if (error == null) {
            setName(name);
            gumRefresh();
        }
        return error;
    }
}
