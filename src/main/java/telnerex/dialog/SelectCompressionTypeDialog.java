/*
 * Shows one radio button per place data can be compressed and keeps it tied to an IdNameItem whose
 * id is that button's index. OK copies the selected index and its tag into the item; Cancel, and
 * also Escape and the close box through PDialog, put the buttons back to the item's id. Either way
 * the dialog is disposed or only hidden, as setDisposeOnClose decides.
 */
package telnerex.dialog;

import telnerex.components.StringBank;
import telnerex.frame.BaseFrame;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

/**
 * Chooses where the data written with a storage policy is compressed: on the client (0), on the
 * MediaAgent (1) or nowhere (2); OK writes the choice into the item it was given.
 */
public class SelectCompressionTypeDialog extends PDialog {
    private static final String[] WHERE = {
        StringBank.COMPRESSION_ON_CLIENT_1.getI18n(), StringBank.COMPRESSION_ON_MEDIA_AGENT_1.getI18n(), "Off"};
    /**
     * Tags are parallel to WHERE: index 1 pairs the MediaAgent label with "MEDIAAGENT".
     */
    private static final String[] WHERE_TAGS = {"CLIENT", "MEDIAAGENT", "NO WHERE"};

    private final IdNameItem m_where;
    private final JRadioButton[] m_choices = new JRadioButton[WHERE.length];
    private boolean m_disposeOnClose = true;

    public SelectCompressionTypeDialog(CommNetTreeNode storagePolicy, IdNameItem where) {
        super(storagePolicy, BaseFrame.instance());
        m_where = where;
        setTitle("Software Compression - " + storagePolicy);
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.setBorder(new TitledBorder(storagePolicy.toString()));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < WHERE.length; i++) {
            // An id outside 0 to 2 leaves no button selected.
            m_choices[i] = new JRadioButton(WHERE[i], where.getId() == i);
            group.add(m_choices[i]);
            panel.add(m_choices[i]);
        }
        removeHelpButton();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * When false, closing only hides the dialog, which keeps its choice for the next showing.
     */
    public void setDisposeOnClose(boolean disposeOnClose) {
        m_disposeOnClose = disposeOnClose;
    }

    public void okButtonActionPerformed(ActionEvent e) {
        for (int i = 0; i < m_choices.length; i++) {
            // Example: with the second button selected the item becomes id 1, name "MEDIAAGENT";
            // if none is selected the item is left as it was.
            if (m_choices[i].isSelected()) {
                m_where.setId(i);
                m_where.setName(WHERE_TAGS[i]);
            }
        }
        close();
    }

    public void cancelButtonActionPerformed(ActionEvent e) {
        for (int i = 0; i < m_choices.length; i++) {
            // Restoring the selection matters when the dialog is only hidden, since its next
            // showing should start from the accepted choice.
            m_choices[i].setSelected(m_where.getId() == i);
        }
        close();
    }

    private void close() {
        if (m_disposeOnClose) {
            dispose();
        } else {
            setVisible(false);
        }
    }
}
