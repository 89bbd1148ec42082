/*
 * Builds the snap backup panel and keeps a SnapProxyDTO in step with it. The constructor fills the
 * engine list from the GUI server, reads the three settings from the subclient data into the DTO
 * by reflection, and sets up the check box and combo from them. A listener on each widget then
 * writes every change into the DTO, and setBlockLevelBackupTicked holds snap on while block-level
 * backup is chosen. Callers run validateData and then setAndUpdateBlockLevelData, which copies the
 * DTO back through the subclient data's setters.
 */
package telnerex.components;

import telnerex.commcell.CommCellAware;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.util.Logger;
import telnerex.net.GUIMessageIterator;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.GridBagLayout;
import java.awt.event.ItemListener;
import java.beans.Expression;
import java.beans.Statement;
import java.io.IOException;

/**
 * The snap backup settings of a database subclient: snap on or off and its engine (the engines come
 * from the CommServe). Block-level backup keeps snap on. The panel starts from the subclient data's
 * snapEnabled, snapEngine and blockLevel properties and writes them back.
 */
public class SnapProxyPanel extends JPanel {
    /**
     * Message sent to the GUI server to ask for the engine list; only reply items of type
     * ENGINE_ITEM are taken as engines.
     */
    private static final int MSG_GET_SNAP_ENGINES = 58;
    private static final int ENGINE_ITEM = 4340;

    /**
     * The caller's settings object, written by this panel as the user edits, so the caller can
     * read the current choice from it at any time.
     */
    private final SnapProxyDTO m_settings;
    private final JCheckBox m_snap = new JCheckBox("Enable Snap Backup");
    private final JComboBox<IdNameItem> m_engine = new JComboBox<>();

    public SnapProxyPanel(SnapProxyDTO settings, Object subclientData) {
        super(new GridBagLayout());
        m_settings = settings;
        // Must run before setSelectedSnapEngine, which can only select an engine that is already
        // in the combo.
        loadEngines();
        // Boolean.TRUE.equals treats a null result (missing getter or failed call) as false; a
        // non-Integer engine likewise becomes 0 on the next lines.
        settings.setSnapEnabled(Boolean.TRUE.equals(property(subclientData, "isSnapEnabled")));
        Object engine = property(subclientData, "getSnapEngine");
        settings.setSnapEngine(engine instanceof Integer ? (Integer) engine : 0);
        settings.setBlockLevel(Boolean.TRUE.equals(property(subclientData, "isBlockLevel")));
        m_snap.setSelected(settings.isSnapEnabled());
        setSelectedSnapEngine(settings.getSnapEngine());
        m_engine.setEnabled(settings.isSnapEnabled());
        m_snap.setEnabled(!settings.isBlockLevel());
        // Registered after the initial setSelected, so the listener does not fire during setup;
        // later toggles, including selectSnapCheck and setBlockLevelBackupTicked, update the DTO
        // and the combo's enabled state.
        m_snap.addItemListener(e -> {
            m_settings.setSnapEnabled(m_snap.isSelected());
            m_engine.setEnabled(m_snap.isSelected());
        });
        // An empty selection is stored as engine 0.
        m_engine.addActionListener(e -> m_settings.setSnapEngine(
                m_engine.getSelectedItem() == null ? 0 : ((IdNameItem) m_engine.getSelectedItem()).getId()));
        LayoutUtils.addRow(this, m_snap);
        LayoutUtils.addRow(this, new JSLabel("Snap Engine:"), m_engine, false);
        LayoutUtils.fillRemaining(this);
    }

    /**
     * Adds the engines to the combo. On an IOException it only logs, leaving the engines read so
     * far, possibly none, in which case validateData fails while snap is ticked.
     */
    private void loadEngines() {
        try {
            for (GUIMessageIterator reply : CommCellRuntimeContext.instance(CommCellAware.ASSIGNED).getGUIServer()
                    .requestItems(MSG_GET_SNAP_ENGINES, out -> { })) {
                while (reply.next()) {
                    if (reply.getItemType() == ENGINE_ITEM) {
                        m_engine.addItem(reply.getIdNameItem());
                    }
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
    }

    /**
     * Calls the named no-argument method through java.beans.Expression; any exception is logged
     * and gives null.
     */
    private static Object property(Object bean, String getter) {
        try {
            return new Expression(bean, getter, new Object[0]).getValue();
        } catch (Exception e) {
            Logger.instance().println(e);
            return null;
        }
    }

    /**
     * The listener is added beside the panel's own listener, which keeps the DTO updated.
     */
    public void addSnapCheckItemListener(ItemListener listener) {
        m_snap.addItemListener(listener);
    }

    /**
     * Reports whether the box is ticked, not whether it can be clicked.
     */
    public boolean isSnapCheckEnabled() {
        return m_snap.isSelected();
    }

    public void selectSnapCheck(boolean selected) {
        m_snap.setSelected(selected);
    }

    /**
     * Picks the engine of the id; 0 picks none.
     */
    public void setSelectedSnapEngine(int engineId) {
        // Clears the selection first, so an id missing from the list leaves nothing selected.
        // Example: ids 3 and 7 listed, 5 asked: nothing is selected and 0 is stored; 7 asked:
        // index 1 is selected and 7 is stored.
        m_engine.setSelectedItem(null);
        for (int i = 0; i < m_engine.getItemCount(); i++) {
            if (m_engine.getItemAt(i).getId() == engineId) {
                m_engine.setSelectedIndex(i);
            }
        }
        m_settings.setSnapEngine(engineId == 0 || m_engine.getSelectedItem() == null ? 0 : engineId);
    }

    /**
     * Block-level backup takes snap: while it is ticked snap stays on.
     */
    public void setBlockLevelBackupTicked(boolean ticked) {
        // Ticking selects the box, whose listener turns snap on in the DTO, then disables the box.
        // Unticking re-enables it but leaves snap as it is.
        m_settings.setBlockLevel(ticked);
        if (ticked) {
            m_snap.setSelected(true);
        }
        m_snap.setEnabled(!ticked);
    }

    /**
     * Snap needs an engine.
     */
    public boolean validateData() {
        // The engine is checked only while snap is ticked; focus moves to the combo so the user
        // can pick one.
        if (m_snap.isSelected() && m_engine.getSelectedItem() == null) {
            Utilities.showErrorMessage(this, "Select the snap engine.");
            m_engine.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * Writes the settings into the subclient data.
     */
    public void setAndUpdateBlockLevelData(Object subclientData) {
        // Values come from the DTO, not the widgets. If a setter is missing or throws, the
        // remaining ones are skipped and the exception is only logged.
        try {
            new Statement(subclientData, "setSnapEnabled", new Object[] {m_settings.isSnapEnabled()}).execute();
            new Statement(subclientData, "setSnapEngine", new Object[] {m_settings.getSnapEngine()}).execute();
            new Statement(subclientData, "setBlockLevel", new Object[] {m_settings.isBlockLevel()}).execute();
        } catch (Exception e) {
            Logger.instance().println(e);
        }
    }
}
