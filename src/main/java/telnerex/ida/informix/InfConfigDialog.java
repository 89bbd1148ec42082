/*
 * Wraps an InfConfigPanel in a dialog. OK closes it only when the panel's save succeeds, and
 * otherwise leaves it open with the panel's error shown. Disposing the dialog first lets the panel
 * release its lock.
 */
package telnerex.ida.informix;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.dialog.PDialog;

import java.awt.event.ActionEvent;

/**
 * Shows an instance's ON-Bar configuration; OK stores it.
 */
public class InfConfigDialog extends PDialog {
    private final InfConfigPanel m_panel;

    public InfConfigDialog(IContext context, InfConfigPanel panel) {
        super(context);
        m_panel = panel;
        setTitle(StringBank.CONFIGURE.getI18n());
        tabbedPane.add(StringBank.CONFIGURE.getI18n(), panel);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void okButtonActionPerformed(ActionEvent e) {
        if (m_panel.save()) {
            super.okButtonActionPerformed(e);
        }
    }

    public void dispose() {
        m_panel.dispose();
        super.dispose();
    }
}
