package telnerex.sys;

import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.net.GUIMessage;

/**
 * The console's own state: the CommCell it logged in to first (the master) and its status bar.
 */
public class RuntimeContext {
    private static final RuntimeContext s_instance = new RuntimeContext();

    private IContext m_masterContext;
    private StatusBar m_statusBar;

    public static RuntimeContext instance() {
        return s_instance;
    }

    public IContext getMasterCSContext() {
        return m_masterContext;
    }

    public void setMasterCSContext(IContext context) {
        m_masterContext = context;
    }

    public synchronized StatusBar getStatusBar() {
        if (m_statusBar == null) {
            m_statusBar = new StatusBar();
        }
        return m_statusBar;
    }

    /**
     * Whether billing departments are shown (the console key bShowBilling).
     */
    public static boolean showBilling() {
        return Utilities.isConsoleKeyEnabled("bShowBilling");
    }

    /**
     * Whether the user may do more than explore the tree (is not a special user).
     */
    public static boolean isNotResctrictedUser() {
        return !GUIMessage.isSpecialUser();
    }
}
