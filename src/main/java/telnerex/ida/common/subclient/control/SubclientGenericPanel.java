package telnerex.ida.common.subclient.control;

import telnerex.bizdata.GenericPanelData;
import telnerex.bizdata.subclient.ISCompositeData;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.GenericFactory;
import telnerex.ida.common.GenericTabState;
import telnerex.ida.common.ICContext;
import telnerex.ida.common.subclient.ICommonCompositeData;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the subclient dialog over its part of the composite data. The dialog drives its life:
 * initData, then when visible preInit, constructUI, postInit and postInitPanel; on OK
 * isUserInputValid, updateCVTask and updateDataForSubmission; at the end releaseData and
 * releaseUIResources.
 */
public abstract class SubclientGenericPanel extends JPanel
        implements GenericPanelData.DataChangeListener, ICommonCompositeData.ViewListener {
    protected ISCompositeData compositeData;
    /** Gives the handler that writes the tabs' data into the request. */
    protected ICContext controllerServiceProvider;
    protected int clientId;
    protected int applicationId;
    protected boolean isModified;
    protected GenericTabState.TabState state = GenericTabState.TabState.Visible;
    private final IContext m_context;
    private Enum<?> m_panelName;
    private GenericPanelData m_data;
    private final List<String> m_errors = new ArrayList<>();

    public SubclientGenericPanel(Object context) {
        super(new GridBagLayout());
        m_context = (IContext) context;
    }

    public SubclientGenericPanel(Object context, Enum<?> panelName, Object data, ICommonCompositeData compositeData) {
        this(context);
        m_panelName = panelName;
        m_data = (GenericPanelData) data;
        this.compositeData = (ISCompositeData) compositeData;
        controllerServiceProvider = this.compositeData.getControlContext();
        clientId = this.compositeData.getClientId();
        applicationId = this.compositeData.getApplicationId();
    }

    public IContext getContext() {
        return m_context;
    }

    public Enum<?> getPanelName() {
        return m_panelName;
    }

    public abstract void initData();

    public abstract void preInit();

    public abstract void constructUI();

    /** After the UI is built; nothing by default. */
    public void postInit() {
    }

    /** After the tab is in the dialog; nothing by default. */
    public void postInitPanel() {
    }

    /**
     * Reads the fields into the tab's data.
     */
    public abstract void updateCVTask();

    /**
     * Writes the tab's data, when changed, into the request that saves the subclient.
     */
    public abstract void updateDataForSubmission(Object request);

    public GenericPanelData getData() {
        return m_data;
    }

    public boolean isModified() {
        return m_data == null ? isModified : m_data.isModified();
    }

    public void setIsModified(boolean modified) {
        isModified = modified;
        if (m_data != null) {
            m_data.setIsModified(modified);
        }
    }

    public void fireDataChange(boolean modified) {
        setIsModified(modified);
    }

    /** Another tab's change (key, value); none matters by default. */
    public void stateChanged(String key, Object value) {
    }

    /** The state of the view a key names, for other tabs; none by default. */
    public Object getUiState(String key, Object value) {
        return null;
    }

    public GenericTabState.TabState getPanelState() {
        return state;
    }

    public boolean isUserInputValid() {
        return true;
    }

    protected void createValidationResult() {
        m_errors.clear();
    }

    protected void addError(String error) {
        m_errors.add(error);
    }

    /**
     * The errors isUserInputValid found, one a line.
     */
    public String getValidationErrors() {
        return String.join("\n", m_errors);
    }

    /**
     * Shows the tab in the dialog (and gives it the focus).
     */
    public void selectTab(Object tab, boolean focus) {
        JTabbedPane pane = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
        int index = pane == null ? -1 : pane.indexOfTab(((GenericFactory.Tab) tab).getTitle());
        if (index >= 0) {
            pane.setSelectedIndex(index);
            if (focus) {
                pane.getComponentAt(index).requestFocusInWindow();
            }
        }
    }

    public void releaseData() {
        if (m_data != null) {
            m_data.clear();
        }
    }

    public void releaseUIResources() {
        if (m_data != null) {
            m_data.removeDataChangeListener(this);
        }
        if (compositeData != null) {
            compositeData.removeViewListener(m_panelName.name());
        }
        dispose();
    }

    public void dispose() {
        removeAll();
    }
}
