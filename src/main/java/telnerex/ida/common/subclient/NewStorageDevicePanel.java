package telnerex.ida.common.subclient;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.I18nAware;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.mediamanagement.treenode.DeviceNode;
import telnerex.net.AppToDataPathItems;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.text.MessageFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The Storage Device tab of a database instance or subclient: the data storage policy (the caller
 * adds its streams), software compression, network agents and throttle, single instancing and the
 * agent's own data paths; callers with their own policy panels get them as inner tabs instead.
 */
public class NewStorageDevicePanel extends JPanel {

    /** Hears the most streams the chosen storage policy takes, for data (1) or log (2) backups. */
    public interface SetMaxStreamsListener {
        void setMaxStreams(int maxStreams, int dataLog);
    }

    /** Archive group flag of a storage policy that deduplicates on the client. */
    public static final int CLIENT_SIDE_DEDUP = 0x40000;
    /** Software compression: 0 on the client, 1 on the MediaAgent, 2 as the storage policy says, 3 off. */
    public static final int COMPRESSION_ON_MEDIA_AGENT = 1;
    private static final int DATA = 1;

    private final Component m_owner;
    private CvEntity m_appId;
    private IdNameItem m_client = new IdNameItem();
    private final JPanel m_dataPolicyPanel = new JPanel(new GridBagLayout());
    private final JComboBox<Object> m_dataPolicy = new JComboBox<>();
    private final JPanel m_transferPanel = new JPanel(new GridBagLayout());
    private final JSLabel m_compressionLabel = new JSLabel("Software Compression:");
    private final JRadioButton[] m_compression = {new JRadioButton(StringBank.COMPRESSION_ON_CLIENT_1.getI18n()),
        new JRadioButton(StringBank.COMPRESSION_ON_MEDIA_AGENT_1.getI18n()),
        new JRadioButton(StringBank.ON_STORAGEPOLICY.getI18n()), new JRadioButton("Off")};
    private final JSLabel m_networkAgentsLabel = new JSLabel("Network Agents:");
    private final JNumericTextField m_networkAgents = new JNumericTextField("2", new NumericDocument(1, 4));
    private final JNumericTextField m_throttle = new JNumericTextField("0", new NumericDocument(0, Integer.MAX_VALUE));
    private final JCheckBox m_singleInstancing = new JCheckBox("Enable single instancing");
    private int m_singleInstancingWhere = 1;
    private final JCheckBox m_ownDataPaths = new JCheckBox("Use the agent's own data paths for data backups");
    private AppToDataPathItems m_serverDataPaths = new AppToDataPathItems();
    private AppToDataPathItems m_dataPaths = new AppToDataPathItems();
    private SetMaxStreamsListener m_maxStreamsListener;
    private Object m_loadedPolicy;
    private boolean m_loaded;
    private boolean m_spRefTimeChanged;
    private final Map<Integer, Object[]> m_panels = new TreeMap<>();
    private int m_compressionIndex;
    private final JTabbedPane m_tabs = new JTabbedPane();

    public NewStorageDevicePanel(Component owner) {
        super(new GridBagLayout());
        m_owner = owner;
        ButtonGroup group = new ButtonGroup();
        JPanel compression = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        for (JRadioButton button : m_compression) {
            group.add(button);
            compression.add(button);
        }
        m_dataPolicy.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR");
        m_networkAgents.setColumns(3);
        m_throttle.setColumns(8);
        LayoutUtils.addRow(m_dataPolicyPanel, new JSLabel(StringBank.DATA_STORAGE_POLICY_1.getI18n()), m_dataPolicy, false);
        LayoutUtils.addRow(m_transferPanel, m_compressionLabel);
        LayoutUtils.addRow(m_transferPanel, new Component[]{compression}, 20, false);
        LayoutUtils.addRow(m_transferPanel, m_networkAgentsLabel, m_networkAgents, false);
        LayoutUtils.addRow(m_transferPanel, new JSLabel("Throttle Network Bandwidth (MB/HR, 0 none):"), m_throttle, false);
        LayoutUtils.addRow(m_transferPanel, m_singleInstancing);
        LayoutUtils.addRow(m_transferPanel, m_ownDataPaths);
        showNetworkAgent(false);
        m_ownDataPaths.setEnabled(false);
        m_dataPolicy.addActionListener(e -> policyChanged());
    }

    public void setAppId(CvEntity appId) {
        m_appId = appId;
    }

    public CvEntity getAppId() {
        return m_appId;
    }

    public void setClientIdNameItem(IdNameItem client) {
        m_client = client;
    }

    /**
     * Lists the storage policies with the selected one (null: none yet) and sets the transfer options.
     */
    public void setStorageDevicePanelData(Vector<?> policies, CommNetTreeNode selected, int compression,
                                          int networkAgents, int throttle, boolean showNetworkAgent) {
        m_loaded = false;
        for (Object policy : policies) {
            m_dataPolicy.addItem(policy);
        }
        m_dataPolicy.setSelectedItem(selected);
        m_loadedPolicy = selected;
        m_loaded = true;
        setSoftwareCompression(compression);
        setNetworkAgent(networkAgents);
        setNetworkThrottle(throttle);
        showNetworkAgent(showNetworkAgent);
        LayoutUtils.addRow(this, m_dataPolicyPanel);
        LayoutUtils.addRow(this, m_transferPanel);
    }

    /** The panel of the data storage policy, to which callers add their stream settings. */
    public JPanel getDataPolicyPanel() {
        return m_dataPolicyPanel;
    }

    /** Ends the layout with a filler that keeps the rows at the top. */
    public void addDummyComponent() {
        LayoutUtils.fillRemaining(this);
    }

    public Object getSelectedDataStoragePolicy() {
        return m_dataPolicy.getSelectedItem();
    }

    public void setMaxStreamListener(SetMaxStreamsListener listener) {
        m_maxStreamsListener = listener;
    }

    /**
     * Tells the listener the streams of the chosen policy and, when the console asks on a change of
     * an existing storage policy, whether the next backup starts a new cycle on the new one.
     */
    private void policyChanged() {
        Object policy = m_dataPolicy.getSelectedItem();
        if (!m_loaded || !(policy instanceof DeviceNode)) {
            return;
        }
        DeviceNode device = (DeviceNode) policy;
        if (m_maxStreamsListener != null) {
            m_maxStreamsListener.setMaxStreams(device.isMultiplexingEnabled()
                    ? device.getNoOfStreams() * device.getPrimaryCopy().getMultiplexingIdItem() : device.getNoOfStreams(), DATA);
        }
        if (m_loadedPolicy != null && policy != m_loadedPolicy && Utilities.isPopUpMessageDuringStoragePolicyChange()) {
            m_spRefTimeChanged = Utilities.showYesNoMessage(m_owner, MessageFormat.format(
                    "The data of {0} moves from storage policy {1} to {2}. Should its next backup start a new cycle on {2}?",
                    m_client.getName(), m_loadedPolicy, policy), StringBank.STORAGE_DEVICE.getI18n()) == JOptionPane.YES_OPTION;
        }
    }

    public boolean isDataSPRefTimeMarkedChanged() {
        return m_spRefTimeChanged;
    }

    /**
     * True when the chosen policy deduplicates on the client while the data is to be compressed on
     * the MediaAgent, after the signatures are made: a setting the backup cannot follow.
     */
    public boolean VerifyClientSideDedup() {
        Object policy = m_dataPolicy.getSelectedItem();
        return policy instanceof DeviceNode && (((DeviceNode) policy).getArchiveGroupFlags() & CLIENT_SIDE_DEDUP) != 0
                && getSoftwareCompression() == COMPRESSION_ON_MEDIA_AGENT;
    }

    public void setCompressionText(String text) {
        m_compressionLabel.setText(text);
    }

    public void setSoftwareCompression(int where) {
        for (int i = 0; i < m_compression.length; i++) {
            m_compression[i].setSelected(i == where);
        }
    }

    public int getSoftwareCompression() {
        for (int i = 0; i < m_compression.length; i++) {
            if (m_compression[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public void showNetworkAgent(boolean show) {
        m_networkAgentsLabel.setVisible(show);
        m_networkAgents.setVisible(show);
    }

    public void setNetworkAgent(int agents) {
        m_networkAgents.setInt(agents);
    }

    /** A Unix client's backups move through one network agent unless its setting says otherwise. */
    public void setNetworkAgentAttributesForUnix() {
        m_networkAgents.setInt(1);
    }

    public int getNetworkAgent() {
        return m_networkAgents.getInt();
    }

    public void setNetworkThrottle(int throttle) {
        m_throttle.setInt(throttle);
    }

    public int getNetworkThrottle() {
        return m_throttle.getInt();
    }

    /** Single instancing is on for a where other than 0. */
    public void setSingleInstancingOption(int where) {
        m_singleInstancing.setSelected(where != 0);
        if (where != 0) {
            m_singleInstancingWhere = where;
        }
    }

    public int getSingleInstancingWhere() {
        return m_singleInstancing.isSelected() ? m_singleInstancingWhere : 0;
    }

    /** The data paths the server keeps for the agent; the check box overrides the policy's paths with them. */
    public void setAppToDataPathsItemsFromServer(AppToDataPathItems dataPaths) {
        m_serverDataPaths = dataPaths == null ? new AppToDataPathItems() : dataPaths;
        m_dataPaths = m_serverDataPaths.clone();
        m_ownDataPaths.setSelected(m_dataPaths.isOverrideDataPathEnabled(DATA, m_dataPaths.getOverrideDataPathFlag()));
        m_ownDataPaths.setEnabled(!m_dataPaths.getItemList().isEmpty());
    }

    /** What changes the server's data paths into the ones chosen here, with the override flags. */
    public AppToDataPathItems getDiffAppToDataPathsItemsToServer() {
        m_dataPaths.setAllUseFlags(m_dataPaths.getOverrideDataPathFlag() & ~DATA | (m_ownDataPaths.isSelected() ? DATA : 0));
        return AppToDataPathItems.getDiffAppToDataPathItems(m_dataPaths, m_serverDataPaths);
    }

    /** A caller's own policy panel, shown as the inner tab of the index. */
    public void setPanelList(I18nAware title, JPanel panel, int index) {
        m_panels.put(index, new Object[]{title.getI18n(), panel});
    }

    /** The index of the inner tab of the transfer options. */
    public void setSoftwareCompressionPanelIndex(int index) {
        m_compressionIndex = index;
    }

    public void addPanelsToTab() {
        m_panels.put(m_compressionIndex, new Object[]{"Data Transfer Option", m_transferPanel});
        for (Object[] tab : m_panels.values()) {
            m_tabs.addTab((String) tab[0], (Component) tab[1]);
        }
        LayoutUtils.addRow(this, m_tabs);
        LayoutUtils.fillRemaining(this, m_tabs);
    }

    public JTabbedPane getTabbedPanel() {
        return m_tabs;
    }
}
