package telnerex.ida.idas.vmw;

import telnerex.msgs.EVGui.VirtaulServerInstanceInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Helpers shared by the Virtual Server agent's screens.
 */
public class VSACommonUtils {

    /** Helpers of Xen Server instances. */
    public static class XenServerCommons {

        /**
         * Follows a Xen instance's host and user from when its dialog opened: once they change, its
         * servers must be scanned again before it is saved.
         */
        public static class XenChangeEventTracker {
            private final String m_opened;
            private boolean m_scanned;

            public XenChangeEventTracker(VirtaulServerInstanceInfo info) {
                m_opened = account(info);
            }

            private static String account(VirtaulServerInstanceInfo info) {
                return info.getHostName() + "\n" + info.getVcPassword().getUserName();
            }

            public void setIsScanned(boolean scanned) {
                m_scanned = scanned;
            }

            /**
             * Whether the servers may be saved: unchanged since opening or scanned since; when not,
             * asks the scanner to scan them (an action event from this tracker) first.
             */
            public boolean ensureScanned(VirtaulServerInstanceInfo info, ActionListener scanner) {
                if (!m_scanned && !account(info).equals(m_opened)) {
                    scanner.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "scan"));
                }
                return m_scanned || account(info).equals(m_opened);
            }
        }
    }
}
