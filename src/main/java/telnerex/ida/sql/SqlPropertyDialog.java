package telnerex.ida.sql;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JComponent;
import java.awt.event.ActionEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The property dialog of a SQL Server agent, instance or subclient: one tab, which OK checks and
 * then stores at the CommServe; a refusal is shown and the dialog stays open.
 */
public class SqlPropertyDialog extends PDialog {
    private final BooleanSupplier m_check;
    private final Supplier<String> m_save;

    /**
     * @param save stores the tab's data: null, or the reason it was refused
     */
    public SqlPropertyDialog(CommNetTreeNode node, String tab, JComponent panel, BooleanSupplier check,
                             Supplier<String> save) {
        super(node, BaseFrame.instance());
        m_check = check;
        m_save = save;
        setTitle(StringBank.PROPERTIES.getI18n() + " - " + node);
        addPanel(tab, panel);
        pack();
        setSize(Math.max(getWidth(), 480), getHeight());
        setLocationRelativeTo(getOwner());
    }

    /**
     * Shows the tab of the cloud settings of the node's agent or instance until it is closed.
     */
    static void showCloudSettings(CommNetTreeNode node, String tab, JComponent panel, BooleanSupplier check,
                                  Object settings) {
        new SqlPropertyDialog(node, tab, panel, check, () -> (String) SqlCloudSettingsRequest.send(node, settings))
                .setVisible(true);
    }

    public void okButtonActionPerformed(ActionEvent e) {
        if (m_check.getAsBoolean()) {
            String error = m_save.get();
            if (error == null) {
                super.okButtonActionPerformed(e);
            } else {
                Utilities.showErrorMessage(this, error);
            }
        }
    }
}
