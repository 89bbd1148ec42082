/*
 * Panel with a message label and a progress bar from 0 to 100. Each setter posts its change to the
 * event thread, so worker threads may call them.
 */
package telnerex.sys;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;

/**
 * The bottom line of the main window: a message and the progress of the current load.
 */
public class StatusBar extends JPanel {
    /**
     * A single space keeps the label from collapsing before the first message.
     */
    private final JLabel m_message = new JLabel(" ");
    private final JProgressBar m_progress = new JProgressBar(0, 100);

    public StatusBar() {
        super(new BorderLayout());
        add(m_message, BorderLayout.CENTER);
        add(m_progress, BorderLayout.EAST);
    }

    public void setProgress(int percent) {
        // The bar's model clamps values outside 0 to 100. For example, 150 shows as full.
        SwingUtilities.invokeLater(() -> m_progress.setValue(percent));
    }

    public void setProgressAsIndeterminate(boolean indeterminate) {
        SwingUtilities.invokeLater(() -> m_progress.setIndeterminate(indeterminate));
    }

    public void setMessage(String message) {
        SwingUtilities.invokeLater(() -> m_message.setText(message));
    }
}
