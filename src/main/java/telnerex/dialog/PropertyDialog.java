/*
 * Builds a modal property dialog on the main window whose subclasses place their fields in
 * contentPane, above the row of buttons already set at its south. OK walks every component inside
 * contentPane and commits pending edits of formatted fields and spinners; the first one that fails
 * takes focus and keeps the dialog open, otherwise it is disposed. Cancel and the close box
 * dispose without committing, and Help opens the topic last given to setCurrentID2.
 */
package telnerex.dialog;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.help.CVHelp;
import telnerex.frame.BaseFrame;
import telnerex.schedule.ScheduleStringBank;
import telnerex.schedule.common.SaveasScriptListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.ParseException;

/**
 * A modal dialog over one panel (contentPane) that holds the fields and the OK, Cancel and Help
 * buttons; a dialog that is a SaveasScriptListener also shows Save as Script below it.
 */
public class PropertyDialog extends JDialog {
    protected final JPanel contentPane = new JPanel(new BorderLayout());
    protected final Utilities.DefaultCapableButton okButton = new Utilities.DefaultCapableButton(StringBank.OK.getI18n());
    protected final JButton cancelButton = new JButton("Cancel");
    protected final JButton helpButton = new JButton("Help");
    protected final JButton saveAsScriptButton = new JButton(ScheduleStringBank.Save_As_Script.getI18n());

    private final IContext m_context;
    private String m_helpId;

    public PropertyDialog(IContext context) {
        super(BaseFrame.instance(), true);
        m_context = context;
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        buttons.add(helpButton);
        contentPane.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(contentPane, BorderLayout.CENTER);
        // Subclasses that implement SaveasScriptListener get the Save as Script row at the south
        // of the dialog's own content pane, under contentPane; no listener is attached to that
        // button here.
        if (this instanceof SaveasScriptListener) {
            JPanel script = new JPanel(new FlowLayout(FlowLayout.LEFT));
            script.add(saveAsScriptButton);
            getContentPane().add(script, BorderLayout.SOUTH);
        }
        okButton.setDefaultOn(true);
        okButton.addActionListener(this::okButtonActionPerformed);
        cancelButton.addActionListener(e -> dispose());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Called from the constructor, so an override runs before the subclass's own fields are
        // set.
        createAndSetHelpLink();
    }

    public IContext getContext() {
        return m_context;
    }

    /**
     * Links the Help button to the dialog's help topic.
     */
    protected void createAndSetHelpLink() {
        helpButton.addActionListener(e -> {
            CVHelp help = new CVHelp(this);
            help.createHelpBroker(Utilities.MAINHELPMODULE);
            // m_helpId is read at click time, so setCurrentID2 may be called any time after
            // construction.
            help.setCurrentID(m_helpId);
            help.displayHelp();
        });
    }

    public void setCurrentID2(String helpId) {
        m_helpId = helpId;
    }

    /**
     * Commits the pending edit of a field; false when the field holds no valid value.
     */
    public boolean acceptChanges(Component component) {
        try {
            // Example: a formatted field whose text its formatter rejects makes commitEdit throw,
            // and false is returned; any other kind of component has nothing to commit and counts
            // as accepted.
            if (component instanceof JFormattedTextField) {
                ((JFormattedTextField) component).commitEdit();
            } else if (component instanceof JSpinner) {
                ((JSpinner) component).commitEdit();
            }
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Closes the dialog once every field has accepted its changes.
     */
    public void okButtonActionPerformed(ActionEvent e) {
        if (acceptAll(contentPane)) {
            dispose();
        }
    }

    private boolean acceptAll(Component component) {
        if (!acceptChanges(component)) {
            // Focus goes to the first field that failed so the user can correct it.
            component.requestFocusInWindow();
            return false;
        }
        // Depth-first over the tree; a spinner is committed as a whole, so its inner editor is not
        // visited again. An empty container accepts.
        if (component instanceof Container && !(component instanceof JSpinner)) {
            for (Component child : ((Container) component).getComponents()) {
                if (!acceptAll(child)) {
                    return false;
                }
            }
        }
        return true;
    }
}
