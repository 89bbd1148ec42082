/*
 * Builds a titled panel with two radio buttons, indefinite or for a period, plus a count field and
 * a unit box, and reports each edit as a CHANGED property change. Two flags shape it: m_active
 * enables or disables all choices, and m_listen mutes the event without stopping the enablement
 * refresh. The count and unit are enabled only while the panel is active and the period button is
 * selected. Callers loading stored values mute events with setListener(false) first, as
 * setPeriodValue does internally.
 */
package telnerex.ida.common.subclient.control;

import telnerex.components.Period;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.util.EnumUtil;
import telnerex.msgs.Ida.RetentionType;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.Component;
import java.awt.GridBagLayout;

/**
 * How long archived data is kept beyond the storage policy's retention: indefinitely, or for a
 * period. Each change the user makes fires the property CHANGED while its listener is on.
 */
public class ArchivePanel extends JPanel {
    public static final String CHANGED = "archiveRetention";

    private final JRadioButton m_indefinitely = new JRadioButton("Extend retention indefinitely");
    private final JRadioButton m_forPeriod = new JRadioButton("Extend retention for");
    private final JNumericTextField m_count = new JNumericTextField("1", new NumericDocument(1L, 100000L));
    private final JComboBox<Period.Unit> m_unit = new JComboBox<>(Period.Unit.values());
    /**
     * When false, changed() still refreshes enablement but fires no event.
     */
    private boolean m_listen = true;
    /**
     * False disables every control, whichever button is selected.
     */
    private boolean m_active = true;

    public ArchivePanel(RetentionType type) {
        super(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(EnumUtil.getI18n(type)));
        ButtonGroup group = new ButtonGroup();
        group.add(m_indefinitely);
        group.add(m_forPeriod);
        // Indefinite is the default, so the count and unit start disabled.
        m_indefinitely.setSelected(true);
        m_count.setColumns(4);
        LayoutUtils.addRow(this, m_indefinitely);
        LayoutUtils.addRow(this, new Component[] {m_forPeriod, m_count, m_unit}, false);
        m_indefinitely.addActionListener(e -> changed());
        m_forPeriod.addActionListener(e -> changed());
        m_unit.addActionListener(e -> changed());
        m_count.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            // Attribute changes leave the text as it is, so they need no refresh or event.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        // Applies the initial enablement once the default selection is set.
        updateState();
    }

    private void changed() {
        updateState();
        if (m_listen) {
            // Swing fires nothing when old and new values are equal, so the fixed false-to-true
            // pair makes every change reach the listeners.
            firePropertyChange(CHANGED, false, true);
        }
    }

    private void updateState() {
        m_indefinitely.setEnabled(m_active);
        m_forPeriod.setEnabled(m_active);
        // The count and unit only matter for a period, so they are editable only with that button
        // selected.
        m_count.setEnabled(m_active && m_forPeriod.isSelected());
        m_unit.setEnabled(m_active && m_forPeriod.isSelected());
    }

    /**
     * Whether the retention is extended beyond the storage policy's, which makes the choices
     * active.
     */
    public void setcomponentState(boolean extend) {
        m_active = extend;
        updateState();
    }

    public void setListener(boolean listen) {
        m_listen = listen;
    }

    public void setExtendRetentionIndefinitelyRb(boolean indefinitely) {
        (indefinitely ? m_indefinitely : m_forPeriod).setSelected(true);
        // Selecting a radio button in code fires no action event, so changed() is called directly
        // to refresh enablement and notify when listening.
        changed();
    }

    public boolean isExtendRetentionForRbSelected() {
        return m_forPeriod.isSelected();
    }

    /**
     * Shows the period; this is no change of the user's.
     */
    public void setPeriodValue(Period period) {
        boolean listen = m_listen;
        // setText fires document removes and inserts and setSelectedItem fires an action event,
        // each reaching changed(); muting stops those events, and restoring the saved flag keeps
        // an outer setListener(false) in force.
        m_listen = false;
        m_count.setText(String.valueOf(period.getCount()));
        m_unit.setSelectedItem(period.getUnit());
        m_listen = listen;
    }

    /**
     * The period in days.
     */
    public int getPeriodValue() {
        // The count is multiplied by the selected unit's days: with count 3 and a unit whose
        // getDays is 7, the result is 21.
        return m_count.getIntValue() * ((Period.Unit) m_unit.getSelectedItem()).getDays();
    }
}
