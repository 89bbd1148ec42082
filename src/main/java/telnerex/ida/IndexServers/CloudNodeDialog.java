/*
 * Lets a user view and edit one cloud node's settings: JVM maximum memory, port, URL and index
 * data directory, all held as name/value metadata. The dialog hosts a single CloudNodePanel. The
 * panel's init fills the fields from the node's metadata, or with defaults when there is no node,
 * and uses the server type and node status to decide which rows appear and which fields are
 * locked. On OK the dialog asks the panel to validate, then replaces the node's metadata with
 * getCloudPropList and clears isCancelled. Callers read the result through isCancelled and
 * getCloudNodeInfo.
 */
package telnerex.ida.IndexServers;

import telnerex.client.ClientNode;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.client.clientbrowse.NetBrowseString;
import telnerex.commcell.CommCellAware;
import telnerex.components.FSTextField;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.controlpanel.ControlpanelStringBank;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NumericDocument;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.help.CVHelp;
import telnerex.cte.help.CustomHelpListener;
import telnerex.cte.net.IdNameItem;
import telnerex.databrowse.DatabrowseStringBank;
import telnerex.dialog.Dialog2StringBank;
import telnerex.dialog.DialogStringBank;
import telnerex.dialog.PropertyDialogEx;
import telnerex.features.contentIndexing.ContentIndexingStringBank;
import telnerex.frame.BaseFrame;
import telnerex.msgs.App.CloudNodeInfo;
import telnerex.msgs.App.CloudServerType;
import telnerex.msgs.App.NameValueMap;
import telnerex.msgs.App.OperationStatus;
import telnerex.msgs.App.cloudProperties;
import telnerex.msgs.CvEntities.ClientEntity;
import telnerex.msgs.CvEntities.SearchCloudEntity;
import telnerex.schedule.restore.RestoreStringBank;
import telnerex.treenode.ClientsNode;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Holds the node being edited and the server type, which picks both the help topic and the panel
 * layout. The node is null for a new node and is created on a valid OK.
 */
public class CloudNodeDialog extends PropertyDialogEx implements CustomHelpListener {
    /**
     * Stays true unless OK is pressed with valid input, so closing or cancelling the dialog both
     * count as cancelled.
     */
    boolean isCancelled = true;
    private CloudNodeInfo cloudNodeInfo;
    CloudServerType cloudServerType;
    private CloudNodePanel cloudNodePanel = null;
    /**
     * Context handed to the panel for client lookups when browsing; the constructor replaces this
     * starting value.
     */
    private IContext context = CommCellAware.ASSIGNED;
    /**
     * Help topic id, stored by getHelpId and then preferred by displayHelp.
     */
    String currentId = null;


    public CloudNodeInfo getCloudNodeInfo() {
        return cloudNodeInfo;
    }

    public void setCloudNodeInfo(CloudNodeInfo cloudNodeInfo) {
        this.cloudNodeInfo = cloudNodeInfo;
    }

    /**
     * The node, type and context are assigned before init, because init builds the panel from them
     * and shows the dialog straight away.
     */
    public CloudNodeDialog(IContext context, CloudNodeInfo cloudNodeInfo, CloudServerType cloudServerType) {
        super(BaseFrame.instance(), StringBank.cloudNodeCongiguration.getI18n(), true);
        this.cloudNodeInfo = cloudNodeInfo;
        this.cloudServerType = cloudServerType;
        this.context = context;
        // Routes help requests to displayHelp below, so the topic follows the server type.
        setCustomHelpListener(this);
        init();
    }

    /*
     * Method to initialize the panels and paint them on screen
     */
    public void init() {
        cloudNodePanel = new CloudNodePanel(context, cloudNodeInfo, cloudServerType);
        getContentPane().
                add(cloudNodePanel);
        pack();
        this.setVisible(true);
    }

    /**
     * The action listener for the OK and Cancel button.
     */
    public void actionPerformed(ActionEvent ev) {
        actionCommand = ev.getActionCommand();

        if (OK.equals(actionCommand)) {
            // On invalid input super.actionPerformed is not called, so the dialog stays open; the
            // panel has already shown the error.
            if (cloudNodePanel.isUserInputValid()) {
                isCancelled = false;
                // A new node gets a fresh CloudNodeInfo here, so getCloudNodeInfo is non-null
                // after a successful OK.
                if (cloudNodeInfo == null)
                    cloudNodeInfo = new CloudNodeInfo();
                // The panel's list replaces the whole metadata list, so any entry the panel does
                // not produce is dropped; this is why getCloudPropList copies ISENABLED, WEBSERVER
                // and ISASSOCIATED from the current node.
                cloudNodeInfo.setNodeMetaInfos(cloudNodePanel.getCloudPropList());
                super.actionPerformed(ev);
            }
        } else {
            super.actionPerformed(ev);
        }
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    /*
     * override displayHelp() to pass current help id
     */
    public void displayHelp(ActionEvent ae) {
        CVHelp cvHelp = new CVHelp(this);

        cvHelp.createHelpBroker(Utilities.MAINHELPMODULE);

        // A non-empty id from an earlier getHelpId call is used; otherwise getHelpId computes one
        // and stores it.
        cvHelp.setCurrentID((null == currentId || currentId.isEmpty()) ? getHelpId() : currentId);
        cvHelp.displayHelp();
    }

    /*
     * override getHelpId() to pass current help id
     */
    public String getHelpId() {
        // Content Analyzer has its own topic; every other server type shares the Index Server
        // topic.
        if (cloudServerType == CloudServerType.ContentAnalyzer) {
            currentId = "english-en-us-main-nt-NO_TOCHEADINGS.txt-ContentAnalyzerCloudNodeDialog";
        } else {
            currentId = "english-en-us-main-nt-NO_TOCHEADINGS.txt-IndexServerCloudNodeDialog";
        }
        return currentId;
    }


    public static boolean checkIsEnabled(CloudNodeInfo cloudNodeInfo) {
        if (cloudNodeInfo == null)
            return false;
        else {
            // Joins every ISENABLED value and parses the result with Boolean.valueOf, which is
            // true only for the text "true" in any letter case. For example "TRUE" gives true, a
            // missing entry joins to "" and gives false, and two entries "true" and "true" join to
            // "truetrue" and give false.
            return Boolean.valueOf(cloudNodeInfo.getNodeMetaInfos().stream().filter(p -> p.getName().equals(cloudProperties.ISENABLED.toString()))
                    .map(NameValueMap::getValue).collect(Collectors.joining()));
        }
    }

    /*
     * inner class implementing the content analyzer panel configuration
     */
    public static class CloudNodePanel extends JPanel implements CommCellAware, ActionListener, BrowseString {
        private JSLabel maxMemoryLbl;
        private JNumericTextField maxMemory;
        private CloudNodeInfo cloudNodeInfo;
        CloudServerType cloudServerType;
        /**
         * Index location for server types other than Content Analyzer and Analytics Engine. For
         * those types init fills it read-only from the node, and getCloudPropList reads it back.
         */
        protected JTextField dataDirPath = new JTextField();
        boolean isCancelled = true;
        private JSLabel contentAnalyzerLbl;
        private JSLabel portNumberLbl;
        private JNumericTextField cEPortNo;
        private JSLabel urlLbl;
        public String indexDirectoryPath = "";
        JButton browseBt = new telnerex.components.Utilities.NonDefaultButton(StringBank.BROWSE.getI18n());
        private NetBrowseString netBrowseString;
        /**
         * init replaces this instance through FSTextField.getTextField. The browse helper is
         * created after that replacement, so browse results land in the field that is displayed.
         */
        FSTextField dataDirectoryPathField = FSTextField.getTextField(FSTextField.WINDOWS);
        private JTextField cEUrl = new JTextField();
        private IContext context = CommCellAware.ASSIGNED;
        /**
         * Holds the client used for browsing. init adds an item only when an existing node is
         * edited, so for a new node the box stays empty and browsing reports an error.
         */
        private JComboBox analyzerListCB = new JComboBox();
        List<ClientEntity> analyzerClientList = null;
        List<SearchCloudEntity> analyticsClientList = null;
        List<ClientEntity> messageQueueClient = null;
        /**
         * Nodes searched by getCANodeInfo and read by populateAnalyzerList. It starts null, and
         * populateAnalyzerList treats null as an empty list.
         */
        List<CloudNodeInfo> cloudNodeList = null;


        public JTextField getDataDirPath() {
            return dataDirPath;
        }

        public void setDataDirPath(JTextField dataDirPath) {
            this.dataDirPath = dataDirPath;
        }

        public CloudNodeInfo getCloudNodeInfo() {
            return cloudNodeInfo;
        }

        public void setCloudNodeInfo(CloudNodeInfo cloudNodeInfo) {
            this.cloudNodeInfo = cloudNodeInfo;
        }

        public JNumericTextField getMaxMemory() {
            return maxMemory;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

        }

        /*
         * Builds the panel for the given cloud node and server type
         */
        public CloudNodePanel(IContext iContext, CloudNodeInfo cloudNodeInfo, CloudServerType cloudServerType) {
            this.cloudNodeInfo = cloudNodeInfo;
            this.cloudServerType = cloudServerType;
            // Assigned before init, because init reads the node and the type to choose defaults,
            // rows and editability.
            this.context = iContext;

            init();
        }

        public void setMaxMemory(JNumericTextField maxMemory) {
            this.maxMemory = maxMemory;
        }


        public JTextField getcEUrl() {
            return cEUrl;
        }

        public void setcEUrl(JTextField cEUrl) {
            this.cEUrl = cEUrl;
        }

        public JNumericTextField getCEPortNo() {
            return cEPortNo;
        }

        public void setCEPortNo(JNumericTextField cEPortNo) {
            this.cEPortNo = cEPortNo;
        }

        /*
         * create the panel components and add them to the panel
         */
        public void init() {

            final JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());
            JSLabel srcPathLbl = new JSLabel(Dialog2StringBank.Analyzer_Directory.getI18n());
            setLayout(new GridBagLayout());
            int clientType = 1;
            int MAX_MEMORY_LIMIT = 512;

            maxMemoryLbl = new JSLabel(ContentIndexingStringBank.maxMemory.getI18n());
            // Starts at 2048, with a NumericDocument built from MAX_MEMORY_LIMIT and
            // Integer.MAX_VALUE. The text is overwritten further down, either from the node or
            // with 2048 again.
            maxMemory = new JNumericTextField("2048", new NumericDocument(MAX_MEMORY_LIMIT, Integer.MAX_VALUE));

            portNumberLbl = new JSLabel(ContentIndexingStringBank.Content_Extractor_Port_Number.getI18n());
            // A Content Analyzer port starts at 22000, with 22000 as its NumericDocument lower
            // argument; other types start at 1. For a new node of any type the text is later
            // overwritten with 22000.
            if (cloudServerType == CloudServerType.ContentAnalyzer)
                cEPortNo = new JNumericTextField("22000", new NumericDocument(22000L, Integer.MAX_VALUE));
            else
                cEPortNo = new JNumericTextField("1", new NumericDocument(1L, Integer.MAX_VALUE));

            urlLbl = new JSLabel(ContentIndexingStringBank.Content_Extractor_Url.getI18n());
            setSizeOfNumberFields(maxMemory);
            setSizeOfNumberFields(cEPortNo);

            dataDirectoryPathField = FSTextField.getTextField(clientType);
            // The path is editable only for an existing Analytics Engine node whose status is not
            // SUCCESS. A new node, a node with status SUCCESS, or any other server type gets a
            // read-only field.
            if (cloudNodeInfo == null || cloudNodeInfo.getStatus() == OperationStatus.SUCCESS || cloudServerType != CloudServerType.AnalyticsEngine)
                dataDirectoryPathField.setEditable(false);
            else if (cloudServerType == CloudServerType.AnalyticsEngine)
                dataDirectoryPathField.setEditable(true);
            dataDirectoryPathField.setColumns(25);
            dataDirPath.setColumns(25);

            dataDirectoryPathField.setErrorString(DialogStringBank.dialog_MAgentDetailDialog_key16.getI18n());
            contentAnalyzerLbl = new JSLabel(ControlpanelStringBank.ClientLabel.getI18n());
            setLayout(new GridBagLayout());
            cEUrl.setText("");
            // The URL is read-only; it only ever shows a value taken from node metadata.
            cEUrl.setEditable(false);

            // Only these two types get the directory and browse row. Other types keep their path
            // in dataDirPath, which is not added to this panel.
            if ((cloudServerType == CloudServerType.AnalyticsEngine) || (cloudServerType == CloudServerType.ContentAnalyzer))
                LayoutUtils.addRow(panel, new JComponent[]{srcPathLbl, dataDirectoryPathField, browseBt}, 10, 10);

            LayoutUtils.addRow(panel, new JComponent[]{maxMemoryLbl, maxMemory}, 10, 10);
            LayoutUtils.addRow(panel, new JComponent[]{portNumberLbl, cEPortNo}, 10, 10);

            // Each lookup joins all matching metadata values. An absent key gives an empty string,
            // so a node with no PORTNO entry shows an empty port field.
            if (cloudNodeInfo != null) {
                maxMemory.setText(cloudNodeInfo.getNodeMetaInfos().stream().filter(p -> p.getName().equals(cloudProperties.JVMMAXMEMORY.toString()))
                        .map(NameValueMap::getValue).collect(Collectors.joining()));
                cEPortNo.setText(cloudNodeInfo.getNodeMetaInfos().stream().filter(p -> p.getName().equals(cloudProperties.PORTNO.toString()))
                        .map(NameValueMap::getValue).collect(Collectors.joining()));

                String indexLocation = cloudNodeInfo.getNodeMetaInfos().stream().filter(p -> p.getName().equals(cloudProperties.INDEXLOCATION.toString()))
                        .map(NameValueMap::getValue).collect(Collectors.joining());

                if (cloudServerType == CloudServerType.ContentAnalyzer || cloudServerType == CloudServerType.AnalyticsEngine) {
                    // The URL is loaded for both types, although only Content Analyzer adds the
                    // URL row; getCloudPropList sends it back in either case.
                    cEUrl.setText(cloudNodeInfo.getNodeMetaInfos().stream().filter(p -> p.getName().equals(cloudProperties.URL.toString()))
                            .map(NameValueMap::getValue).collect(Collectors.joining()));
                    if (indexLocation != null && !indexLocation.isEmpty())
                        dataDirectoryPathField.setText(indexLocation);
                } else {
                    if (indexLocation != null && !indexLocation.isEmpty())
                        dataDirPath.setText(indexLocation);
                    dataDirPath.setEditable(false);
                }
                // The tooltip is set once here and is not refreshed when browsing later changes
                // the text.
                dataDirectoryPathField.setToolTipText(dataDirectoryPathField.getText());

            } else {
                // These defaults apply to every server type, so a new non-Content Analyzer node
                // shows 22000 instead of the initial 1.
                maxMemory.setText("2048");
                cEPortNo.setText("22000");
                cEUrl.setText("");
                dataDirectoryPathField.setText("");
                dataDirectoryPathField.setToolTipText(dataDirectoryPathField.getText());
            }

            if (cloudServerType == CloudServerType.ContentAnalyzer)
                LayoutUtils.addRow(panel, new JComponent[]{urlLbl, cEUrl}, 10, 10);

            LayoutUtils.addRow(this, panel, true);
            LayoutUtils.fillRemaining(this);

            // The new JDialog is used only by the helper's repaint; browse results go into
            // dataDirectoryPathField.
            netBrowseString = new NetBrowseStringImpl(new JDialog(), dataDirectoryPathField);
            // Content Analyzer always gets an enabled browse button and field. An Analytics Engine
            // node with status SUCCESS loses the browse button, which matches its read-only path.
            if (cloudServerType == CloudServerType.ContentAnalyzer) {
                browseBt.setEnabled(true);
                dataDirectoryPathField.setEnabled(true);
            } else if (cloudServerType == CloudServerType.AnalyticsEngine) {
                if (cloudNodeInfo != null && cloudNodeInfo.getStatus() == OperationStatus.SUCCESS) {
                    browseBt.setEnabled(false);
                }
            }
            // Browsing runs on the event thread, as it reads and shows Swing components. The
            // chosen path comes back through netBrowseString.setSrcPath, which writes it into
            // dataDirectoryPathField.
            browseBt.addActionListener(event -> SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    String restoreFullScreenTitle = RestoreStringBank.Browse_for_Solr_Index_Path.getI18n();
                    int clientId = 0;
                    IdNameItem selectedItem;

                    selectedItem = (IdNameItem) analyzerListCB.getSelectedItem();
                    clientId = selectedItem == null ? 0 : selectedItem.getId();
                    // An id of 0, or no client (a new node), is rejected with an error before any
                    // client lookup.
                    if (clientId == 0) {
                        Utilities.showErrorMessage(CloudNodePanel.this, DatabrowseStringBank.Invalid_MediaAgent_Msg
                                .getI18n());
                        return;
                    }

                    // Finds the client's tree node by id within this panel's context, to pass to
                    // the browse dialog.
                    ClientNode client = (ClientNode) ClientsNode
                            .instance(context).getChildOfId(clientId);

                    ClientBrowseDialog srDlg = new ClientBrowseDialog(false,
                            netBrowseString, client, 0, 1025
                            , 0
                            , 0, restoreFullScreenTitle, false, 1);
                    srDlg.enableWriteMode();
                    srDlg.setVisible(true);
                }
            }));

            if (cloudNodeInfo != null) {
                // when editing, the node's own client is the only, fixed choice
                ClientEntity clientEntity = cloudNodeInfo.getNodeClientEntity();
                IdNameItem itemClient = new IdNameItem(
                        clientEntity.getClientId(), Utilities.useClientDisplayName() ? clientEntity.getDisplayName()
                        : clientEntity.getClientName());
                analyzerListCB.addItem(itemClient);
                analyzerListCB.setSelectedItem(itemClient);
                analyzerListCB.setEnabled(false);
            }


        }
        /*
         * When user changes the content analyzer update properties respectively
         */

        public void updateCAProps() {
            // Looks up the selected client's node in cloudNodeList and copies its settings into
            // the fields. The node is used only when it is found, has at least one metadata entry
            // and checkIsEnabled returns true. Otherwise every field falls back to the new-node
            // defaults: 2048, 22000 and empty text. The selected item is cast straight to
            // IdNameItem.
            CloudNodeInfo caNodeInfos = getCANodeInfo(((IdNameItem) analyzerListCB.getSelectedItem()).getId());

            if (caNodeInfos != null && caNodeInfos.getNodeMetaInfos() != null && caNodeInfos.getNodeMetaInfos().size() > 0 && checkIsEnabled(caNodeInfos)) {
                maxMemory.setText(caNodeInfos.getNodeMetaInfos().stream().filter(p -> p.getName().equals(cloudProperties.JVMMAXMEMORY.toString()))
                        .map(NameValueMap::getValue).collect(Collectors.joining()));
                cEPortNo.setText(caNodeInfos.getNodeMetaInfos().stream().filter(p -> p.getName().equals(cloudProperties.PORTNO.toString()))
                        .map(NameValueMap::getValue).collect(Collectors.joining()));
                // The URL is copied only for Content Analyzer, so with any other type the URL
                // field keeps its previous text when a node is found.
                if (cloudServerType == CloudServerType.ContentAnalyzer) {
                    cEUrl.setText(caNodeInfos.getNodeMetaInfos().stream().filter(p -> p.getName().equals(cloudProperties.URL.toString()))
                            .map(NameValueMap::getValue).collect(Collectors.joining()));
                }
                // The index location goes into the browse field whatever the server type.
                dataDirectoryPathField.setText(caNodeInfos.getNodeMetaInfos()
                        .stream().filter(v -> v.getName()
                                .equals(cloudProperties.INDEXLOCATION.toString()))
                        .map(NameValueMap::getValue).collect(Collectors.joining()));
            } else {
                maxMemory.setText("2048");
                cEPortNo.setText("22000");
                cEUrl.setText("");
                dataDirectoryPathField.setText("");
            }
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        public void setCancelled(boolean cancelled) {
            isCancelled = cancelled;
        }

        public boolean checkPathValidation(String str) {
            // Returns true when the text contains at least one character from this class, so true
            // means a listed symbol is present. For example "D:\index" gives false because neither
            // the colon nor the backslash is listed, while "my.index" and "my_index" both give
            // true.
            Pattern pattern = Pattern.compile("[~!@#$%^&*()_+|}{?><,/.';\"\\[\\]=-]");
            return pattern.matcher(str).find();
        }

        @Override
        public void setSrcPath(Object o) {

        }

        /**
         * Connects the browse dialog to a text field: setSrcPath writes the chosen path into
         * m_field, and repaint is forwarded to m_dialog. Credentials passed to setUserInfo are
         * discarded, and both credential getters return null.
         */
        private class NetBrowseStringImpl implements NetBrowseString {
            private String userName = null;
            private String userPassword = null;
            private String srcPath = null;
            private Dialog m_dialog = null;
            private JTextField m_field = null;

            public NetBrowseStringImpl(Dialog dialog, JTextField txtField) {
                m_dialog = dialog;
                m_field = txtField;
            }


            public String getSrcPath() {
                return srcPath;
            }

            public void repaint() {
                m_dialog.repaint();
            }

            public void setUserInfo(String user, String password) {
            }

            public void setSrcPath(Object src) {
                m_field.setText(src.toString());
            }

            public String getUserName() {
                return null;
            }

            public String getUserPassword() {
                return null;
            }
        }

        public IContext getContext() {
            return context;
        }

        private void setSizeOfNumberFields(JNumericTextField field) {
            // The same size is used for minimum, preferred and maximum, so the grid bag layout can
            // neither stretch nor shrink the number fields.
            Dimension dimension = new Dimension(57, 20);
            field.setMinimumSize(dimension);
            field.setPreferredSize(dimension);
            field.setMaximumSize(dimension);
        }

        /**
         * Builds the full metadata list in a fixed order: JVMMAXMEMORY, PORTNO, URL,
         * INDEXLOCATION, then ISENABLED, WEBSERVER and ISASSOCIATED copied from the current node,
         * seven entries in all. Field texts are taken as typed, without trimming, and the URL is
         * included even for types that do not show it.
         */
        public List<NameValueMap> getCloudPropList() {
            List<NameValueMap> nameValueMaps = new ArrayList<>();
            NameValueMap max_memory_prop = new NameValueMap();
            max_memory_prop.setName(cloudProperties.JVMMAXMEMORY.toString());
            max_memory_prop.setValue(maxMemory.getText());
            nameValueMaps.add(max_memory_prop);
            NameValueMap portNo_prop = new NameValueMap();
            portNo_prop.setName(cloudProperties.PORTNO.toString());
            portNo_prop.setValue(cEPortNo.getText());
            nameValueMaps.add(portNo_prop);
            NameValueMap url_prop = new NameValueMap();
            url_prop.setName(cloudProperties.URL.toString());
            url_prop.setValue(cEUrl.getText());
            nameValueMaps.add(url_prop);
            NameValueMap dataDirectory_prop = new NameValueMap();
            dataDirectory_prop.setName(cloudProperties.INDEXLOCATION.toString());
            // Reads the index location from the same field that init loaded it into for each
            // server type.
            if (cloudServerType == CloudServerType.ContentAnalyzer ||
                    cloudServerType == CloudServerType.AnalyticsEngine)
                dataDirectory_prop.setValue(dataDirectoryPathField.getText());
            else
                dataDirectory_prop.setValue(dataDirPath.getText());

            nameValueMaps.add(dataDirectory_prop);
            NameValueMap isEnabled = new NameValueMap();
            isEnabled.setName(cloudProperties.ISENABLED.toString());
            // ISENABLED, WEBSERVER and ISASSOCIATED are not editable here. They are copied from
            // the current node so that replacing the metadata list keeps them; a new node has none.
            List<NameValueMap> current = cloudNodeInfo == null ? new ArrayList<>() : cloudNodeInfo.getNodeMetaInfos();
            // A missing key gives "", and several matching entries are joined together; for
            // example "true" and "false" become "truefalse".
            isEnabled.setValue(current.stream()
                    .filter(p -> p.getName().equals(cloudProperties.ISENABLED.toString())).map(NameValueMap::getValue)
                    .collect(Collectors.joining()));
            nameValueMaps.add(isEnabled);
            NameValueMap webServer = new NameValueMap();
            webServer.setName(cloudProperties.WEBSERVER.toString());
            webServer.setValue(current.stream()
                    .filter(p -> p.getName().equals(cloudProperties.WEBSERVER.toString())).map(NameValueMap::getValue)
                    .collect(Collectors.joining()));
            nameValueMaps.add(webServer);
            NameValueMap isAssociated = new NameValueMap();
            isAssociated.setName(cloudProperties.ISASSOCIATED.toString());
            isAssociated.setValue(current.stream()
                    .filter(p -> p.getName().equals(cloudProperties.ISASSOCIATED.toString())).map(NameValueMap::getValue)
                    .collect(Collectors.joining()));
            nameValueMaps.add(isAssociated);
            return nameValueMaps;
        }


        public boolean isUserInputValid() {
            // Only Content Analyzer and Analytics Engine need a directory. Text made only of
            // spaces, such as "   ", trims to empty, so the error is shown and false is returned.
            // Other types always pass, and no other field is checked here.
            if (cloudServerType == CloudServerType.ContentAnalyzer || cloudServerType == CloudServerType.AnalyticsEngine)
                if (!dataDirectoryPathField.getText().trim().isEmpty())
                    return true;
                else {
                    Utilities.showErrorMessage(this, DialogStringBank.dialog_MAgentDetailDialog_DirectoryPath_Validation.getI18n(), StringBank.ERROR.getI18n());
                    return false;
                }
            return true;
        }

        public List<SearchCloudEntity> getAnalyticsClientList() {
            return analyticsClientList;
        }

        public void setAnalyticsClientList(List<SearchCloudEntity> analyticsClientList) {
            this.analyticsClientList = analyticsClientList;
        }

        public List<ClientEntity> getMessageQClient() {
            return messageQueueClient;
        }

        public void setMessageQClient(List<ClientEntity> messageQueueClient) {
            this.messageQueueClient = messageQueueClient;
        }

        public void setAnalyzerClientList(List<ClientEntity> analyzerClientList) {
            this.analyzerClientList = analyzerClientList;
        }

        private CloudNodeInfo getCANodeInfo(int caEntityId) {
            // Matches on the node's client id and returns null when nothing matches. If several
            // nodes share the id, findAny returns one of them.
            return cloudNodeList.stream().filter(p -> p.getNodeClientEntity().getClientId() == caEntityId
            ).findAny().orElse(null);
        }

        private List<ClientEntity> populateAnalyzerList() {
            // Collects the client entity of each node in cloudNodeList, in list order, duplicates
            // included.
            List<ClientEntity> analyzerClients = new ArrayList<>();
            // hasCA is true when the list holds at least one node. A null or empty list gives an
            // empty result.
            boolean hasCA = cloudNodeList != null && cloudNodeList.size() > 0;
            if (hasCA) {
                for (CloudNodeInfo cloudNodeInfo : cloudNodeList) {
                    analyzerClients.add(cloudNodeInfo.getNodeClientEntity());
                }
            }
            return analyzerClients;
        }


        /**
         * Gets analyzer client list.
         *
         * @return the analyzer client list
         */
        public List<ClientEntity> getAnalyzerClientList() {
            return analyzerClientList;
        }

    }
}
