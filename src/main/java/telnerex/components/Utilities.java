/*
 * Gathers static helpers used across the console. Message boxes all pick an owner window through
 * one helper and map a closed dialog to the negative answer. Feature switches read JVM system
 * properties on every call, while global parameters and client cleaning go to the CommServe
 * through the GUI server of the caller's context. Two button subclasses control which button a
 * root pane presses on Enter, and copyEntityFields copies matching bean properties between objects
 * by reflection.
 */
package telnerex.components;

import telnerex.bizdata.ClientsUtil;
import telnerex.client.ClientNode;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.ClientsNode;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The console's shared helpers: message boxes, layout and cursor helpers, menu texts, help modules
 * and the settings that switch features on (console keys are local settings, global parameters
 * live on the CommServe).
 */
public class Utilities {
    /**
     * Evaluated once when Utilities is first loaded, so they keep the texts of the locale in
     * effect at that moment.
     */
    public static final String EXPLORE = StringBank.EXPLORE.getI18n();
    public static final String PROPERTIES = StringBank.PROPERTIES.getI18n();
    public static final String RECONFIGURE = StringBank.RECONFIGURE.getI18n();
    /**
     * Plain literals, not looked up through StringBank.
     */
    public static final String CLEANCLIENT = "Clean Client";
    public static final String MAINHELPMODULE = "Main";
    public static final String INFORMIXHELPMODULE = "Informix";

    /** The help modules by id: title and the extension of their topic ids. */
    private static final String[][] HELP_MODULES = {
        {MAINHELPMODULE, "main-nt"}, {"File System", "fs"}, {"Oracle", "oracle"},
        {INFORMIXHELPMODULE, "informix"}, {"SQL Server", "sql"}, {"Sybase", "sybase"}};

    /**
     * Message and item ids sent to the GUI server by isGlobalParamSet and cleanClient.
     */
    private static final int MSG_GET_GLOBAL_PARAM = 56;
    private static final int MSG_CLEAN_CLIENT = 57;
    private static final int NAME_ITEM = 4330;

    /** A button that can be the default button of its window. */
    public static class DefaultCapableButton extends JButton {
        /**
         * The requested state; it only takes effect once the button has a root pane.
         */
        private boolean m_defaultOn;

        public DefaultCapableButton(String text) {
            super(text);
        }

        /**
         * Whether the button is its window's default button (from when it is shown).
         */
        public void setDefaultOn(boolean defaultOn) {
            // Before the button is displayable there may be no root pane, so the change waits for
            // addNotify.
            m_defaultOn = defaultOn;
            if (isDisplayable()) {
                applyDefault();
            }
        }

        /**
         * Runs when the button joins a displayable hierarchy, which is when getRootPane first
         * gives the window's pane.
         */
        public void addNotify() {
            super.addNotify();
            applyDefault();
        }

        /**
         * Turning off clears the root pane's default only if it is this button, so another button
         * made default is left alone; with no root pane nothing happens.
         */
        private void applyDefault() {
            JRootPane root = getRootPane();
            if (root != null && m_defaultOn) {
                root.setDefaultButton(this);
            } else if (root != null && root.getDefaultButton() == this) {
                root.setDefaultButton(null);
            }
        }
    }

    /** A button that Enter never presses. */
    public static class NonDefaultButton extends JButton {
        /**
         * setDefaultCapable(false) keeps the look and feel from making this button the default, so
         * Enter does not press it.
         */
        public NonDefaultButton() {
            setDefaultCapable(false);
        }

        public NonDefaultButton(String text) {
            super(text);
            setDefaultCapable(false);
        }
    }

    /**
     * Anything that is not a Component, null included, falls back to BaseFrame.instance().
     */
    private static Component owner(Object parent) {
        return parent instanceof Component ? (Component) parent : BaseFrame.instance();
    }

    public static void showErrorMessage(String message) {
        showErrorMessage(null, message);
    }

    public static void showErrorMessage(Object parent, String message) {
        // The box title is the localised StringBank.ERROR text.
        showErrorMessage(parent, message, StringBank.ERROR.getI18n());
    }

    public static void showErrorMessage(Object parent, String message, String title) {
        JOptionPane.showMessageDialog(owner(parent), message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarningMessage(String message) {
        JOptionPane.showMessageDialog(owner(null), message, StringBank.WARNING.getI18n(), JOptionPane.WARNING_MESSAGE);
    }

    public static void showInfoMessage(String message, String title) {
        JOptionPane.showMessageDialog(owner(null), message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns JOptionPane.YES_OPTION (0) or NO_OPTION (1); closing the box counts as no.
     */
    public static int showYesNoMessage(String message, String title) {
        // Uses the question icon.
        return showYesNoMessage(null, message, title, JOptionPane.QUESTION_MESSAGE);
    }

    public static int showYesNoMessage(String message, String title, int messageType) {
        return showYesNoMessage(null, message, title, messageType);
    }

    public static int showYesNoMessage(Component parent, String message, String title) {
        return showYesNoMessage(parent, message, title, JOptionPane.QUESTION_MESSAGE);
    }

    private static int showYesNoMessage(Component parent, String message, String title, int messageType) {
        // showConfirmDialog gives CLOSED_OPTION (-1) when the box is closed; the next line turns
        // that, and any answer other than yes, into NO_OPTION (1).
        int answer = JOptionPane.showConfirmDialog(owner(parent), message, title, JOptionPane.YES_NO_OPTION, messageType);
        return answer == JOptionPane.YES_OPTION ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
    }

    /**
     * Returns JOptionPane.OK_OPTION (0) or CANCEL_OPTION (2); closing the box counts as cancel.
     */
    public static int showOKCancelMessage(Object message, String title, int messageType) {
        // As with yes/no: -1 from a closed box becomes CANCEL_OPTION (2).
        int answer = JOptionPane.showConfirmDialog(owner(null), message, title, JOptionPane.OK_CANCEL_OPTION, messageType);
        return answer == JOptionPane.OK_OPTION ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
    }

    /**
     * Asks for a line of text; null when cancelled. The title names the CommCell asked about. The
     * last argument is the callers' reserved option and has no effect.
     */
    public static String showInputDialog(Object context, Component parent, String message, String title,
            int messageType, int reserved) {
        // The context must be an IContext or the cast throws. Example: title "Rename" on a
        // CommCell named cc1 shows "Rename - cc1".
        String commCell = CommCellRuntimeContext.instance((IContext) context).getContext().getCommCellName();
        return JOptionPane.showInputDialog(owner(parent), message, title + " - " + commCell, messageType);
    }

    public static GridBagConstraints getConstraints(GridBagConstraints c, int gridx, int gridy, int gridwidth,
            int gridheight, double weightx, double weighty, int anchor, int fill, Insets insets) {
        return LayoutUtils.getConstraints(c, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets);
    }

    public static void disableComponent(Component component, boolean disable) {
        telnerex.cte.component.Utilities.disableComponent(component, disable);
    }

    /**
     * Gives the components the width of the widest of them.
     */
    public static void setHorizontalfill(JComponent[] components) {
        // The widest width is found before any size is set, so every component gets the same final
        // value; heights are kept and an empty array changes nothing. Example: preferred widths 80
        // and 120 both become 120.
        int width = 0;
        for (JComponent c : components) {
            width = Math.max(width, c.getPreferredSize().width);
        }
        for (JComponent c : components) {
            c.setPreferredSize(new Dimension(width, c.getPreferredSize().height));
        }
    }

    public static void setBusyCursor(Component component) {
        // The cursor goes on the enclosing window, or on the component when it has none;
        // resetBusyCursor picks its target the same way, so both must be called with the same
        // component.
        Window window = SwingUtilities.getWindowAncestor(component);
        (window != null ? window : component).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void resetBusyCursor(Component component) {
        Window window = SwingUtilities.getWindowAncestor(component);
        (window != null ? window : component).setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Copies every property of the source that the target has too (same name, assignable type; an
     * int goes into a long).
     */
    public static void copyEntityFields(Object source, Object target) {
        try {
            // Getters of the source by property name; the "class" property is collected too, but a
            // target has no setter for it, so it is skipped below.
            Map<String, Method> getters = new HashMap<>();
            for (PropertyDescriptor p : Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors()) {
                if (p.getReadMethod() != null) {
                    getters.put(p.getName(), p.getReadMethod());
                }
            }
            for (PropertyDescriptor p : Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors()) {
                Method getter = getters.get(p.getName());
                Method setter = p.getWriteMethod();
                if (getter == null || setter == null) {
                    continue;
                }
                Class<?> type = setter.getParameterTypes()[0];
                Object value = getter.invoke(source);
                Class<?> from = getter.getReturnType();
                // The only widening done: an int getter feeding a long setter. Example: getCount()
                // returning 5 into setCount(long) passes 5L.
                if (type == long.class && from == int.class) {
                    from = long.class;
                    value = ((Integer) value).longValue();
                }
                // wrap() turns primitives into their wrapper types, so int and Integer match each
                // other, while Integer into Long does not. A null value is not passed to a
                // primitive setter.
                if (MethodType.methodType(type).wrap().returnType()
                        .isAssignableFrom(MethodType.methodType(from).wrap().returnType())
                        && (value != null || !type.isPrimitive())) {
                    setter.invoke(target, value);
                }
            }
        } catch (IntrospectionException | ReflectiveOperationException e) {
            // Any reflective failure stops the copy here; properties set before it stay set.
            Logger.instance().println(e);
        }
    }

    /**
     * module is a row index into HELP_MODULES (0 to 5); any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getHelpModuleTitle(int module) {
        return HELP_MODULES[module][0];
    }

    public static String getHelpModuleExtension(int module) {
        return HELP_MODULES[module][1];
    }

    /**
     * Fixed English texts, not taken from StringBank.
     */
    public static String getFindMediaMenuString() {
        return "Find Media";
    }

    public static String getOperationWindowsMenu() {
        return "Operation Window";
    }

    /**
     * The name a client is shown by: its name in the CommCell tree, else the given one.
     */
    public static String getClientDisplayName(Object context, IdNameItem client) {
        // client must not be null; its name is used when bUseClientDisplayName is off or the tree
        // has no node for the id.
        ClientNode node = ClientsNode.instance((IContext) context).getClientForId(client.getId());
        return useClientDisplayName() && node != null ? node.toString() : client.getName();
    }

    /**
     * A console key: a local setting (system property) of the same name, read as the default's type.
     */
    public static Object getConsoleSettingKeyValue(String key, Object defaultValue) {
        // Read on every call, so changing the system property while running takes effect at once.
        String value = System.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean) {
            // Trimmed "true" in any case, or "1", gives true; anything else gives false. Example:
            // " 1 " gives true.
            return Boolean.valueOf(value.trim()) || "1".equals(value.trim());
        }
        if (defaultValue instanceof Integer) {
            // A value that is not a whole number throws NumberFormatException to the caller.
            return Integer.valueOf(value.trim());
        }
        // For other default types the raw string is returned.
        return value;
    }

    public static boolean isConsoleKeyEnabled(String key) {
        return (Boolean) getConsoleSettingKeyValue(key, Boolean.FALSE);
    }

    private static boolean consoleKey(String key, boolean defaultValue) {
        // defaultValue is boxed to a Boolean, so the Boolean branch always applies and the cast
        // holds.
        return (Boolean) getConsoleSettingKeyValue(key, defaultValue);
    }

    /**
     * Defaults differ per key: bEnableNewSecurity, bEnableDiskFiltersForAzure,
     * bEnableVSAVMFiltersRules and bEnableIndexPruning are on unless set otherwise; the rest are
     * off.
     */
    public static boolean isNewSecurityEnabled() {
        return consoleKey("bEnableNewSecurity", true);
    }

    public static boolean isAmazonCrossAccountEnabled() {
        return consoleKey("bEnableAmazonCrossAccount", false);
    }

    public static boolean isDiskFiltersEnabledForAzure() {
        return consoleKey("bEnableDiskFiltersForAzure", true);
    }

    public static boolean isFilePolicyEnabled() {
        return consoleKey("bEnableFilePolicy", false);
    }

    public static boolean isPopUpMessageDuringStoragePolicyChange() {
        return consoleKey("bPopUpMessageDuringStoragePolicyChange", false);
    }

    public static boolean isRHEVAppAwareEnabled() {
        return consoleKey("bEnableRHEVAppAware", false);
    }

    public static boolean isSshVSAEnabled() {
        return consoleKey("bEnableSshVSA", false);
    }

    public static boolean isVSAAppAwareEnabled() {
        return consoleKey("bEnableVSAAppAware", false);
    }

    public static boolean isVSAVMFiltersRulesEnabled() {
        return consoleKey("bEnableVSAVMFiltersRules", true);
    }

    public static boolean showArchivingRulesForAllFSSubclients() {
        return consoleKey("bShowArchivingRulesForAllFSSubclients", false);
    }

    public static boolean useClientDisplayName() {
        return consoleKey("bUseClientDisplayName", false);
    }

    public static boolean enableIndexPruning() {
        return consoleKey("bEnableIndexPruning", true);
    }

    /**
     * Instances can be deconfigured for every agent that has instances, that is all but file systems.
     */
    public static boolean isInstanceDeconfigurationAllowed(int appTypeId) {
        return !GUIMessage.isFileSystemIDA(appTypeId);
    }

    /**
     * Hot backups (XtraBackup or MySQL Enterprise Backup) need a MySQL agent on a version 11 client.
     */
    public static boolean isMySQLExtraBackupApplicable(IContext context, Object clientId, int appTypeId) {
        // The client's version is asked only when appTypeId is 104; clientId must then be an
        // Integer.
        return appTypeId == 104 && ClientsUtil.getInstance(context).is11OrMoreRecentClient((Integer) clientId);
    }

    /**
     * Standby settings are shown for a standby instance and for every instance of a version 11 client.
     */
    public static boolean isStandBySettingsApplicable(IContext context, Object entity, Object standbyInstance) {
        // A TRUE standbyInstance answers at once; otherwise entity must be a CvEntity whose client
        // id is checked.
        return Boolean.TRUE.equals(standbyInstance)
                || ClientsUtil.getInstance(context).is11OrMoreRecentClient(((CvEntity) entity).getClientId());
    }

    public static boolean isISeriesClient(Object context, int appTypeId, int clientId) {
        ClientNode client = ClientsNode.instance((IContext) context).getClientForId(clientId);
        // Matches the client's OS name in upper case against "IBM I"; an unknown client id gives
        // false.
        return GUIMessage.isFileSystemIDA(appTypeId) && client != null && client.getOsName().toUpperCase().contains("IBM I");
    }

    public static boolean isImpersonationEnabledForUnixFsSubclient(Object context, int clientId) {
        ClientNode client = ClientsNode.instance((IContext) context).getClientForId(clientId);
        // The CommServe is only asked for the global parameter when the client is known and runs
        // Unix.
        return client != null && client.isUnixOS() && isGlobalParamSet(context, "bEnableImpersonationForUnixFS");
    }

    /**
     * Asks the CommServe whether the global parameter is set (a value other than 0 or empty).
     */
    public static boolean isGlobalParamSet(Object context, String name) {
        // Sends the parameter name as a single item; a reply id of 1 counts as set, any other id
        // as not set.
        return server(context).ask(MSG_GET_GLOBAL_PARAM, out -> out.writeNameItem(NAME_ITEM, name)).getId() == 1;
    }

    /**
     * Asks, after a confirmation, the CommServe to clean the entity (level: 6 an instance) off the
     * client.
     */
    public static void cleanClient(Object context, Object clientName, String appName, Object clientId, int level,
            int appTypeId, int instanceId, int userData) {
        // Any answer other than yes, closing the box included, returns before anything is sent.
        if (showYesNoMessage("Clean " + appName + " on " + clientName + "?", StringBank.CONFIRM.getI18n()) != JOptionPane.YES_OPTION) {
            return;
        }
        // The ids go out as five items in this order; clientId must be an Integer.
        IdNameItem result = server(context).ask(MSG_CLEAN_CLIENT, out -> {
            out.writeIDItem(4003, (Integer) clientId);
            out.writeIDItem(4004, appTypeId);
            out.writeIDItem(4005, instanceId);
            out.writeIDItem(4006, level);
            out.writeIDItem(4007, userData);
        });
        // An id of 0 marks failure and the reply's name is shown as the error; any other id shows
        // nothing.
        if (result.getId() == 0) {
            showErrorMessage(result.getName());
        }
    }

    private static GUIServer server(Object context) {
        // The runtime context is looked up on each call; context must be an IContext or the cast
        // throws.
        return CommCellRuntimeContext.instance((IContext) context).getGUIServer();
    }
}
