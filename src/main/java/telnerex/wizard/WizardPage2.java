package telnerex.wizard;

import telnerex.cte.component.dock.IContext;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Font;

/**
 * A page of a Wizard2: a header (main title and detailed header) over componentsPanel. The wizard
 * calls the page's own initPage when it is entered, and isInputValid and saveInput when it is left
 * forward.
 */
public abstract class WizardPage2 extends JPanel {
    protected final Wizard2 wizard;
    protected JPanel componentsPanel;

    private final JLabel m_mainTitle = new JLabel();
    private final JLabel m_detailedHeader = new JLabel();

    protected WizardPage2(Wizard2 wizard) {
        super(new BorderLayout());
        this.wizard = wizard;
        m_mainTitle.setFont(m_mainTitle.getFont().deriveFont(Font.BOLD));
    }

    public IContext getContext() {
        return wizard.getContext();
    }

    public String getMainTitle() {
        return m_mainTitle.getText();
    }

    public void setMainTitle(String title) {
        m_mainTitle.setText(title);
    }

    public void setDetailedHeader(String header) {
        m_detailedHeader.setText("<html>" + header + "</html>");
    }

    /**
     * Lays the page out: the header when asked for, and the panel of getComponentsPanel.
     */
    protected void addComponents(boolean withHeader) {
        removeAll();
        if (withHeader) {
            JPanel header = new JPanel(new BorderLayout(0, 4));
            header.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                    getForeground()), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
            header.add(m_mainTitle, BorderLayout.NORTH);
            header.add(m_detailedHeader, BorderLayout.CENTER);
            add(header, BorderLayout.NORTH);
        }
        componentsPanel = getComponentsPanel();
        componentsPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(componentsPanel, BorderLayout.CENTER);
    }

    /**
     * The panel that holds the page's fields.
     */
    public abstract JPanel getComponentsPanel();

    public abstract boolean isInputValid();

    public abstract void saveInput();

    /**
     * The text the Help button shows for the page.
     */
    public abstract String getHelpString();
}
