package telnerex.wizard;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A modal wizard over its pages, shown in the order they were added, with Back, Next, Finish,
 * Cancel and Help. Entering a page forward calls the page's own initPage with the arguments it
 * was added with; Next and Finish go on only when the page's input is valid, and save it first.
 */
public class Wizard2 extends JDialog {
    private final IContext m_context;
    private final List<WizardPage2> m_pages = new ArrayList<>();
    private final List<Object[]> m_initArgs = new ArrayList<>();
    private final CardLayout m_cards = new CardLayout();
    private final JPanel m_pagePanel = new JPanel(m_cards);
    private final JButton m_back = new JButton("< Back");
    private final JButton m_next = new JButton("Next >");
    private final JButton m_finish = new JButton("Finish");
    private final WizardController m_controller = new WizardController();
    private final Deque<Integer> m_history = new ArrayDeque<>();
    private int m_current = -1;
    private boolean m_finished;

    /** Moves the wizard as its buttons do. */
    public class WizardController {
        public void next() {
            if (!leave()) {
                return;
            }
            for (int index = m_current + 1; index < m_pages.size(); index++) {
                if (preparePage(index)) {
                    m_history.push(m_current);
                    enter(index);
                    return;
                }
            }
        }

        public void back() {
            if (!m_history.isEmpty()) {
                show(m_history.pop());
            }
        }

        public void finish() {
            if (leave() && commit()) {
                m_finished = true;
                dispose();
            }
        }

        public void cancel() {
            dispose();
        }
    }

    public Wizard2(IContext context, String title) {
        super(BaseFrame.instance(), title, true);
        m_context = context;
        JButton cancel = new JButton("Cancel");
        JButton help = new JButton("Help");
        m_back.addActionListener(e -> m_controller.back());
        m_next.addActionListener(e -> m_controller.next());
        m_finish.addActionListener(e -> m_controller.finish());
        cancel.addActionListener(e -> m_controller.cancel());
        help.addActionListener(e -> {
            WizardPage2 page = m_pages.get(m_current);
            JOptionPane.showMessageDialog(this, page.getHelpString(), page.getMainTitle(), JOptionPane.INFORMATION_MESSAGE);
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : new JButton[] {m_back, m_next, m_finish, cancel, help}) {
            buttons.add(button);
        }
        getContentPane().add(m_pagePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setMinimumSize(new Dimension(560, 420));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public IContext getContext() {
        return m_context;
    }

    public WizardController getWizardController() {
        return m_controller;
    }

    /**
     * Adds the next page, and the arguments of its initPage.
     */
    public void addPage(WizardPage2 page, Object... initArgs) {
        m_pages.add(page);
        m_initArgs.add(initArgs);
        m_pagePanel.add(page, String.valueOf(m_pages.size() - 1));
    }

    /**
     * Shows the wizard from its first page until it is finished or cancelled.
     */
    public void setVisible(boolean visible) {
        if (visible && m_current < 0 && !m_pages.isEmpty()) {
            enter(0);
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    /**
     * Whether the wizard was closed with Finish.
     */
    public boolean isFinished() {
        return m_finished;
    }

    /**
     * Called before the page at the index is entered going forward, when the earlier pages saved
     * their input: a subclass may fill the page's data from that input, or skip the page (false).
     */
    protected boolean preparePage(int index) {
        return true;
    }

    /**
     * Called on Finish once the last page saved its input; the wizard stays open when this fails.
     */
    protected boolean commit() {
        return true;
    }

    private boolean leave() {
        WizardPage2 page = m_pages.get(m_current);
        if (!page.isInputValid()) {
            return false;
        }
        page.saveInput();
        return true;
    }

    private void enter(int index) {
        WizardPage2 page = m_pages.get(index);
        Object[] args = m_initArgs.get(index);
        for (Method method : page.getClass().getMethods()) {
            if (method.getName().equals("initPage") && method.getParameterCount() == args.length) {
                try {
                    method.invoke(page, args);
                    break;
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    Logger.instance().println(e);
                }
            }
        }
        show(index);
    }

    private void show(int index) {
        m_current = index;
        m_cards.show(m_pagePanel, String.valueOf(index));
        m_back.setEnabled(!m_history.isEmpty());
        m_next.setEnabled(index + 1 < m_pages.size());
        m_finish.setEnabled(index + 1 == m_pages.size());
        validate();
        repaint();
    }
}
