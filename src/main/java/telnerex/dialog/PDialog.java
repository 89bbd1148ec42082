package telnerex.dialog;

import telnerex.components.CVTabbedPane;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.help.CVHelp;
import telnerex.frame.BaseFrame;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * The console's property dialog: tabs (tabbedPane) over a row of OK, Cancel and Help (buttonPane,
 * inside btnHolder), with a help topic per tab. A panel added at the centre of the content pane
 * takes the place of the tabs.
 */
public class PDialog extends JDialog implements ActionListener, ChangeListener {
    /** The action command of a dialog closed with OK (compare with ==). */
    public static final String OK = StringBank.OK.getI18n();
    public static final String CANCEL = "Cancel";

    protected final CVTabbedPane tabbedPane = new CVTabbedPane();
    protected final JPanel buttonPane = new JPanel();
    protected final JPanel btnHolder;
    private final JButton m_okButton = new JButton(OK);
    private final JButton m_cancelButton = new JButton(CANCEL);
    private final JButton m_helpButton = new JButton("Help");

    private final IContext m_context;
    private final Map<Integer, String> m_tabHelpIds = new HashMap<>();
    private Object m_helpModule = Utilities.MAINHELPMODULE;
    private String m_currentId;
    private String m_actionCommand;
    private boolean m_editable = true;

    public PDialog(IContext context) {
        this(context, BaseFrame.instance(), true);
    }

    public PDialog(CommNetTreeNode node, Frame owner) {
        this(node.getContext(), owner, true);
    }

    public PDialog(CommNetTreeNode node, Frame owner, boolean modal) {
        this(node.getContext(), owner, modal);
    }

    public PDialog(IContext context, Window owner, boolean modal) {
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        m_context = context;
        setContentPane(new JPanel(new BorderLayout()) {
            protected void addImpl(Component comp, Object constraints, int index) {
                if (comp != tabbedPane && (constraints == null || BorderLayout.CENTER.equals(constraints))) {
                    remove(tabbedPane);
                }
                super.addImpl(comp, constraints, index);
            }
        });
        for (JButton button : new JButton[] {m_okButton, m_cancelButton, m_helpButton}) {
            button.addActionListener(this);
            buttonPane.add(button);
        }
        btnHolder = new JPanel(getLayoutForButtonHolder());
        btnHolder.add(buttonPane);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(btnHolder, BorderLayout.SOUTH);
        tabbedPane.addChangeListener(this);
        getRootPane().setDefaultButton(m_okButton);
        getRootPane().registerKeyboardAction(e -> cancelButtonActionPerformed(e),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelButtonActionPerformed(new ActionEvent(m_cancelButton, ActionEvent.ACTION_PERFORMED, CANCEL));
            }
        });
    }

    public IContext getContext() {
        return m_context;
    }

    /**
     * The layout of the row that holds the buttons.
     */
    protected LayoutManager getLayoutForButtonHolder() {
        return new FlowLayout(FlowLayout.RIGHT);
    }

    /**
     * The name a dialog is known by (its component name while shown).
     */
    public String getDialogClassName() {
        return getClass().getSimpleName();
    }

    public void setVisible(boolean visible) {
        if (visible) {
            setName(getDialogClassName());
            if (!m_editable) {
                for (Component tab : tabbedPane.getComponents()) {
                    Utilities.disableComponent(tab, true);
                }
            }
        }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_okButton) {
            okButtonActionPerformed(e);
        } else if (e.getSource() == m_cancelButton) {
            cancelButtonActionPerformed(e);
        } else if (e.getSource() == m_helpButton) {
            helpButtonActionPerformed(e);
        }
    }

    /**
     * Closes the dialog; off the event thread (in a reply handler, which may hold the dialog's
     * lock) the closing is left to the event thread.
     */
    public void dispose() {
        if (SwingUtilities.isEventDispatchThread()) {
            super.dispose();
        } else {
            SwingUtilities.invokeLater(super::dispose);
        }
    }

    public void okButtonActionPerformed(ActionEvent e) {
        m_actionCommand = OK;
        dispose();
    }

    public void cancelButtonActionPerformed(ActionEvent e) {
        m_actionCommand = CANCEL;
        dispose();
    }

    public void helpButtonActionPerformed(ActionEvent e) {
        CVHelp help = new CVHelp(this);
        help.createHelpBroker(m_helpModule);
        help.setCurrentID(m_currentId);
        help.displayHelp();
    }

    /**
     * The command of the button that closed the dialog: OK, CANCEL, or null while it is open.
     */
    public String getActionCommand() {
        return m_actionCommand;
    }

    /**
     * Keeps the selected tab's help topic current.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == tabbedPane && m_tabHelpIds.containsKey(tabbedPane.getSelectedIndex())) {
            m_currentId = m_tabHelpIds.get(tabbedPane.getSelectedIndex());
        }
    }

    public void addIDForTab(int tab, String helpId) {
        m_tabHelpIds.put(tab, helpId);
        if (tabbedPane.getSelectedIndex() == tab) {
            m_currentId = helpId;
        }
    }

    /**
     * Makes F1 show help, starting with the topic of the given tab.
     */
    public void enableHelpKey(int tab) {
        if (m_tabHelpIds.containsKey(tab)) {
            m_currentId = m_tabHelpIds.get(tab);
        }
        getRootPane().registerKeyboardAction(this::helpButtonActionPerformed, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public void setCurrentID(String helpId) {
        m_currentId = helpId;
    }

    public void createHelpBroker(Object helpModule) {
        m_helpModule = helpModule;
    }

    public void removeHelpButton() {
        buttonPane.remove(m_helpButton);
    }

    public void addPanel(String title, JComponent panel) {
        tabbedPane.add(title, panel);
    }

    public void goToTab(int tab) {
        if (tab >= 0 && tab < tabbedPane.getTabCount()) {
            tabbedPane.setSelectedIndex(tab);
        }
    }

    /**
     * A dialog that is not editable shows its tabs disabled and cannot be saved.
     */
    public void setEditable(boolean editable) {
        m_editable = editable;
        m_okButton.setEnabled(editable);
    }

    public void setBusyCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void resetCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Busy cursor on the dialog and on the main window.
     */
    public void setFullBusyCursor() {
        setBusyCursor();
        if (BaseFrame.instance() != null) {
            BaseFrame.instance().setFullBusyCursor();
        }
    }

    public void resetFullBusyCursor() {
        resetCursor();
        if (BaseFrame.instance() != null) {
            BaseFrame.instance().resetFullBusyCursor();
        }
    }
}
