/*
 * Collects the settings for a new PostgreSQL instance under an application node, checks them and
 * sends a create-instance request to the server. The constructor works out whether the client is
 * an Amazon RDS pseudo client and whether it runs Unix, and those flags decide which widgets
 * initComponents builds and which rows the layout methods show. Browse buttons record a source id
 * so that the browse callback setSrcPath can fill the matching field, and the UNC account dialog
 * writes back through setAccount and setPassword. On OK, makeMin checks the input,
 * getInstanceDataObject copies the widgets into a PostgreSQLInstanceData and
 * sendInstanceCreationMessage sends it. The node lock is released in dispose.
 */
package telnerex.ida.postgresql;

import com.jgoodies.binding.value.Trigger;

import telnerex.client.ClientNode;
import telnerex.client.ClientStringBank;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.components.FSTextField;
import telnerex.components.LComboBox;
import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.SComboBox;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.UTF8String;
import telnerex.dialog.ChangeSiteAccountInterface;
import telnerex.dialog.PDialog;
import telnerex.dialog.UncChangeSiteAccountDialog;
import telnerex.ida.cloudConnector.RDSUtils;
import telnerex.ida.idas.IdasStringBank;
import telnerex.mediamanagement.treenode.DevicesNode;
import telnerex.msgs.App.CreateInstanceRequest;
import telnerex.msgs.App.CreateInstanceResponse;
import telnerex.net.CvEntity;
import telnerex.net.IdNameItem;
import telnerex.net.SelfAppIdItem;
import telnerex.net.XMLServerObject;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;

/**
 * Serves as the BrowseString target for the client browse dialog and as the
 * ChangeSiteAccountInterface for the UNC account dialog, and registers itself as the application
 * node's PostgreSQL listener.
 */
public class PostgreSQLCreateInstanceDialog extends PDialog
    implements BrowseString, PostGresSQLListener, ChangeSiteAccountInterface
{
    private PostgreSQLApplicationNode    applicationNode;
    private boolean                     m_isUnixOS = false;
    /**
     * SEND is the one argument that makes sendReturn count a pending request up; any other value,
     * such as RETURN, counts it down.
     */
    private static final int            SEND = 1;
    private static final int            RETURN = 2;
    /**
     * Records which browse button opened the last ClientBrowseDialog, as one of the BROWSE_
     * constants; setSrcPath reads it to send the chosen path to the right field.
     */
    private int                         m_sourceIdForBrowse = 0;
    public static final int             BROWSE_BINDIR = 0;
    public static final int             BROWSE_LIBDIR = 1;
    public static final int             BROWSE_ARCHIVELOG = 2;
    public static final int             BROWSE_POSTGRES_PORT = 4;
    private DescriptionPanel            descriptionPanel;
    private DBStandbyOptionsPanel       dbStandByPanel;
    /**
     * Handed to DBStandbyOptionsPanel when the standby tab is built.
     */
    private Trigger                trigger = new Trigger();

    /**
     * Set once in the constructor and true for an Amazon RDS pseudo client; it swaps the server
     * name field for an instance combo and hides the directory rows.
     */
    private boolean                     isAwsDb;
    /**
     * Recomputed from the instance combo's selection and set only on the RDS path.
     */
    private boolean                     isAuroraDb;
    private LComboBox                   instanceCb = new LComboBox();

    private JSLabel                     versionLb = new JSLabel(StringBank.VERSION.getI18n());
    private JTextField                  versionTf;
    private NameTextField               m_serverNameValue;
    private NameTextField               m_psUserNameValue;
    private NameTextField               maintenanceDBTf;
    private JTextField                  portNumber;
    private JPasswordField              m_psAccountPasswordValue;
    private JPasswordField              m_psConfirmPasswordValue;
    private FSTextField                 binaryDirTf;
    private FSTextField                 libDirTf;
    private FSTextField                 archiveLogIndexTf;
    private SortedComboBoxModel         storagePolicyModel = new SortedComboBoxModel();
    private SComboBox                   cmbArchLogSP = new SComboBox(storagePolicyModel);
    /**
     * Counts SEND calls not yet matched by a RETURN; the busy cursor stays until this falls back
     * to zero.
     */
    private int                         outStanding = 0;
    private JCheckBox                   archiveDelete;

    /**
     * uncAccount stays null unless the Windows branch of initComponents runs, where it starts as
     * an empty string; uncPassword stays null until setPassword is called.
     */
    private String                      uncAccount;
    private String                      uncPassword;
    /**
     * These three are built only in the Windows branch of initComponents; getServerPropertiesPanel
     * checks all three for null to choose the archive-log layout.
     */
    private JLabel                      UNCUserLb;
    private JSLabel                     UNCUserValueLb;
    private JButton                     changeAccButton;

    /**
     * Order matters: isAwsDb and m_isUnixOS must be set before initComponents, which picks widgets
     * and path styles from them, and the widgets must exist before layoutDialogComponents places
     * them.
     */
    public PostgreSQLCreateInstanceDialog(Frame frame, PostgreSQLApplicationNode applicationNode, boolean isNew)
    {
        super(applicationNode.getContext(),frame, isNew);
        this.applicationNode = applicationNode;
        this.isAwsDb         = RDSUtils.isPseudoAmazonClient(getContext(), applicationNode.getClientID());
        m_isUnixOS           = applicationNode.getApplicationData().getIsUnixOS();
        setTitle(PostgresqlStringBank.PostgresCreateInstance.getI18n());
        initComponents();
        setEditable(isNew);
        layoutDialogComponents();
        // Registers this dialog on the node, so the node can reach it through the
        // PostGresSQLListener interface.
        applicationNode.setPostGresListener(this);
    }

    /**
     * Builds every input widget. The client OS, the client version check and the RDS flag decide
     * which archive-log field and which server-name widget are used.
     */
    private void initComponents()
    {
        m_serverNameValue = createNameTextField();
        versionTf = new JTextField();
        m_psUserNameValue = createNameTextField(PostgresqlStringBank._postgres.getI18n());
        maintenanceDBTf = createNameTextField(PostgresqlStringBank._postgres.getI18n());
        m_psAccountPasswordValue = createPassWordField();
        m_psConfirmPasswordValue = createPassWordField();

        portNumber = new JTextField();
        portNumber.setColumns(32);

        // On RDS the version comes from the selected instance through the listener below, so the
        // user cannot type it.
        if(isAwsDb)
        {
            versionTf.setEditable(false);
        }

        binaryDirTf = createFSTextField(PostgresqlStringBank.You_need_to_enter_Binary_Directory.getI18n());
        libDirTf    = createFSTextField(PostgresqlStringBank.You_need_to_enter_Library_Directory.getI18n());

        ClientNode cli = applicationNode.getClientNode();

        // Windows clients that pass is110OrMoreRecentClient get an archive-log field that also
        // takes UNC paths, plus an account label and a Change button for the share's credentials.
        if(cli.is110OrMoreRecentClient() && cli.isWindowsOS())
        {
            // An empty string, not null, marks that a UNC account can be set but has not been
            // chosen yet; makeMin rejects a UNC path while it is still empty.
            uncAccount = UTF8String.emptyString;

            archiveLogIndexTf = FSTextField.getTextField(FSTextField.WINDOWS_OR_UNC);
            archiveLogIndexTf.setErrorString(PostgresqlStringBank.You_need_to_enter_Archive_Log_Directory.getI18n());
            archiveLogIndexTf.setColumns(32);

            UNCUserLb = new JLabel(PostgresqlStringBank.UNC_ACCOUNT.getI18n());
            UNCUserValueLb = new JSLabel();
            changeAccButton = new JButton(StringBank.CHANGE.getI18n());
            // Starts from the field's current text; the document listener below keeps it in step.
            changeAccButton.setEnabled(isUncPath(archiveLogIndexTf.getText()));
            changeAccButton.addActionListener((ActionEvent e) -> {
                uncAction(archiveLogIndexTf);
            });

            // All three document events run the same check, so the button is enabled exactly while
            // the text is a UNC path such as \\host\share, and disabled for C:\logs.
            archiveLogIndexTf.getDocument().addDocumentListener(new DocumentListener() {
                @Override
                public void removeUpdate(DocumentEvent e)
                {
                    changeAccButton.setEnabled(isUncPath(archiveLogIndexTf.getText()));
                }

                @Override
                public void insertUpdate(DocumentEvent e)
                {
                    changeAccButton.setEnabled(isUncPath(archiveLogIndexTf.getText()));
                }

                @Override
                public void changedUpdate(DocumentEvent e)
                {
                    changeAccButton.setEnabled(isUncPath(archiveLogIndexTf.getText()));
                }

            });

        }
        else
            archiveLogIndexTf = createFSTextField(PostgresqlStringBank.You_need_to_enter_Archive_Log_Directory.getI18n());
        setStoragePolicyModel();
        archiveDelete = new JCheckBox(PostgresqlStringBank.ArchiveDelete.getI18n());
        // The prototype string sets the combo's preferred width, so the width does not depend on
        // how long the policy names are.
        cmbArchLogSP.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR");

        if(isAwsDb)
        {
            // Replaces the empty combo from the field initializer with one built by RDSUtils. Its
            // listener copies the selected instance's version into versionTf and its port into
            // portNumber, which the RDS layout shows as the Endpoint row.
            instanceCb = RDSUtils.getAwsDbInstanceCb(
                getContext(),
                applicationNode.getClientID(),
                applicationNode.getId(),
                new RDSUtils.RDSInstanceChangedListerner()
                {
                    @Override
                    public void setVersion(String version)
                    {
                        versionTf.setText(version);
                    }

                    @Override
                    public void setPort(String port)
                    {
                        portNumber.setText(port);
                    }
                }
            );

            instanceCb.addActionListener(evt -> {
                if(instanceCb.getSelectedItem() != null)
                {
                    isAuroraDb = RDSUtils.isAuroraDB(instanceCb.getSelectedItem().toString());
                }
            });

            // Covers a selection that is already present when the combo comes back, since the
            // action listener only reacts to later changes.
            if(instanceCb.getSelectedItem() != null)
            {
                isAuroraDb = RDSUtils.isAuroraDB(instanceCb.getSelectedItem().toString());
            }
        }
    }

    private JPasswordField createPassWordField()
    {
        JPasswordField field = new JPasswordField(UTF8String.emptyString,32);
        field.setColumns(37);
        return field;
    }

    private NameTextField createNameTextField()
    {
        NameTextField field = new NameTextField(UTF8String.emptyString,128);
        field.setColumns(32);
        return field;
    }

    private NameTextField createNameTextField(String value)
    {
        NameTextField field = new NameTextField(value,128);
        field.setColumns(32);
        return field;
    }

    private FSTextField createFSTextField(String errorMessage)
    {
        // The path style follows the client OS: Unix style when m_isUnixOS is set, Windows style
        // otherwise. The error string is what the field reports when its path is invalid.
        FSTextField field = FSTextField.getTextField(m_isUnixOS ? FSTextField.UNIX : FSTextField.WINDOWS);
        field.setErrorString(errorMessage);
        field.setColumns(32);
        return field;
    }

    @Override
    public void dispose()
    {
        // Releases the node lock before the window goes away; performCloseOperationOnSuccess
        // reaches this too.
        applicationNode.cancelLock();
        super.dispose();
    }

    protected LayoutManager getLayoutForButtonHolder()
    {
        return new FlowLayout(FlowLayout.CENTER);
    }

    /**
     * Non-RDS dialogs put the log backup settings on their own tab, while RDS dialogs stack them
     * under the server panel on the General tab.
     */
    protected void layoutDialogComponents()
    {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        LayoutUtils.addRow(mainPanel, getServerPropertiesPanel(), true);
        tabbedPane.add(StringBank.GENERAL, mainPanel);
        if (!isAwsDb) {
            tabbedPane.add(StringBank.LOG_BACKUP, getLogBackupPropertiesPanel());
        } else {
            LayoutUtils.addRow(mainPanel, getLogBackupPropertiesPanel(), true);
        }
        // descriptionPanel is created here, and it has to exist before the standby check below,
        // because getInstanceDataObject reads its description.
        LayoutUtils.addRow(mainPanel, descriptionPanel = new DescriptionPanel(), true);
        LayoutUtils.fillRemaining(mainPanel, descriptionPanel);
        // The standby tab is added only when Utilities reports that standby settings apply to this
        // entity. Its panel is seeded with the standby options of a newly built instance data
        // object.
        if (Utilities.isStandBySettingsApplicable(getContext(), getCvEntity(), false)) {
            dbStandByPanel = new DBStandbyOptionsPanel(getInstanceDataObject().getStandByoptions(),
                    trigger,getContext(),getCvEntity());
            tabbedPane.add(PostgresqlStringBank.Standby_Settings, dbStandByPanel);
        }
        pack();
    }

    /**
     * Rows depend on the client: RDS shows the instance combo, the version and the endpoint and
     * leaves out the binary, library and archive-log rows, while other clients get the name field
     * and browse rows.
     */
    protected JPanel getServerPropertiesPanel()
    {
        JPanel serverPropPanel = new JPanel(new GridBagLayout());
        serverPropPanel.setBorder( new TitledBorder(PostgresqlStringBank.ServerProperties.getI18n()));
        LayoutUtils.addRow(serverPropPanel, new JSLabel(PostgresqlStringBank.ServerName.getI18n()), (isAwsDb ? instanceCb : m_serverNameValue), true);
        if(isAwsDb)
        {
            LayoutUtils.addRow(serverPropPanel, versionLb, versionTf, true);
            LayoutUtils.addRow(
                serverPropPanel,
                new JSLabel(ClientStringBank.Endpoint.getI18n()),
                portNumber,
                true
            );
        }
        LayoutUtils.addRow(serverPropPanel, new JSLabel(PostgresqlStringBank.psusername.getI18n()), m_psUserNameValue, true);
        LayoutUtils.addRow(serverPropPanel, new JSLabel(PostgresqlStringBank.SA_AccountPassword.getI18n()), m_psAccountPasswordValue,true);
        LayoutUtils.addRow(serverPropPanel, new JSLabel(PostgresqlStringBank.SA_ConfirmPassword.getI18n()), m_psConfirmPasswordValue,true);
        LayoutUtils.fillHorizontal(binaryDirTf);
        LayoutUtils.addRow(serverPropPanel, new JSLabel(PostgresqlStringBank.maintainenceDB.getI18n()), maintenanceDBTf, true);
        if (!isAwsDb) {
            LayoutUtils.addRow(serverPropPanel,
                new JComponent[]
                {
                    new JSLabel(PostgresqlStringBank.BinaryDirectory.getI18n()),
                    binaryDirTf,
                    getBrowseButton(PostgresqlStringBank.Browse_for_Binary_Directory.getI18n(), BROWSE_BINDIR)
                },
                false
            );
        }
        LayoutUtils.fillHorizontal(libDirTf);

        if (!isAwsDb)
        {
            LayoutUtils.addRow(
                serverPropPanel,
                new JComponent[]
                {
                    new JSLabel(PostgresqlStringBank.libDirectory.getI18n()),
                    libDirTf,
                    getBrowseButton(PostgresqlStringBank.Browsing_for_Library_Directory.getI18n(), BROWSE_LIBDIR)
                },
                false
            );
        }
        LayoutUtils.fillHorizontal(archiveLogIndexTf);

        LayoutUtils.fillHorizontal(portNumber);

        // The UNC widgets exist only after the Windows branch of initComponents, so this branch
        // adds the port row and then groups the archive-log path and its account row in a separate
        // titled panel.
        if (UNCUserValueLb != null && UNCUserLb != null && changeAccButton != null) {
            LayoutUtils.addRow(serverPropPanel, new JSLabel(PostgresqlStringBank.Port.getI18n()), portNumber, true);
            // add Dedicated Panel for ArchiveLog
            JPanel archiveLogFSPanel = new JPanel(new GridBagLayout());
            archiveLogFSPanel.setBorder(BorderFactory.createTitledBorder(PostgresqlStringBank.ArchiveLogOptions.getI18n()));

            LayoutUtils.addRow(archiveLogFSPanel,
                new JComponent[]
                {
                    new JSLabel(PostgresqlStringBank.ArchiveLogDirectory.getI18n()),
                    archiveLogIndexTf,
                    getBrowseButton(PostgresqlStringBank.Browsing_for_Archive_Log_Index_Dir.getI18n(), BROWSE_ARCHIVELOG)
                },
                false
            );
            LayoutUtils.addRow(archiveLogFSPanel, UNCUserLb, UNCUserValueLb, changeAccButton, true);
            LayoutUtils.fillRemaining(archiveLogFSPanel);
            LayoutUtils.addRow(serverPropPanel, archiveLogFSPanel, true);
        }
        else if (!isAwsDb)
        {
            LayoutUtils.addRow(
                serverPropPanel,
                new JComponent[]
                {
                    new JSLabel(PostgresqlStringBank.ArchiveLogDirectory.getI18n()),
                    archiveLogIndexTf,
                    getBrowseButton(PostgresqlStringBank.Browsing_for_Archive_Log_Index_Dir.getI18n(), BROWSE_ARCHIVELOG)
                },
                false
            );
            LayoutUtils.addRow(serverPropPanel, new JSLabel(PostgresqlStringBank.Port.getI18n()), portNumber, true);
        }
        return serverPropPanel;
    }

    /**
     * On RDS the panel is titled as a storage device, uses the data storage policy label and has
     * no archive delete checkbox.
     */
    protected JPanel getLogBackupPropertiesPanel()
    {
        JPanel logPanel = new JPanel(new GridBagLayout());
        logPanel.setBorder( new TitledBorder(isAwsDb? StringBank.STORAGE_DEVICE.getI18n():PostgresqlStringBank.LogBackup.getI18n()));
        LayoutUtils.addRow(logPanel,
            new JComponent[]{new JSLabel(isAwsDb? StringBank.DATA_STORAGE_POLICY_1.getI18n() : PostgresqlStringBank.LogBackupStoragePolicy.getI18n()),
                cmbArchLogSP},true);
        if (!isAwsDb)
        {
            LayoutUtils.addRow(logPanel, new JComponent[]{archiveDelete}, true);
        }
        LayoutUtils.fillRemaining(logPanel);
        return logPanel;
    }

    /**
     * Synchronized counter of pending work that drives the busy cursor. For example, two SEND
     * calls and then one RETURN leave outStanding at 1 with the cursor still busy; the second
     * RETURN brings it to 0 and resets the cursor.
     */
    protected synchronized void sendReturn(int which)
    {
        if( which == SEND)
        {
            outStanding++;
            setBusyCursor();
        }
        else
        {
            outStanding--;
            if( outStanding == 0)
            {
                resetCursor();
            }
        }
    }

    /**
     * The Runnable is called with run() directly, so the devices load synchronously on the calling
     * thread during initComponents. SEND and RETURN around the load keep the cursor busy while it
     * runs.
     */
    private void setStoragePolicyModel()
    {
        new Runnable()
        {
            @Override
            public void run()
            {
                sendReturn(SEND);
                Vector v = DevicesNode.instance(getContext()).getStandardDevices();
                for(int i =0; i<v.size();i++)
                {
                    // Each element of the standard device list is cast to CommNetTreeNode, and
                    // getDefaultIStoragePolicy expects the selection to be of that type.
                    CommNetTreeNode cmNode = (CommNetTreeNode) v.elementAt(i);
                    storagePolicyModel.addElement(cmNode);
                }
                sendReturn(RETURN);
            }
        }.run();
    }

    /**
     * Copies the current widget values into a new PostgreSQLInstanceData. Nothing is checked here,
     * which is why okButtonActionPerformed calls makeMin first.
     */
    private PostgreSQLInstanceData getInstanceDataObject()
    {
        PostgreSQLInstanceData instanceData = new PostgreSQLInstanceData();
        // On RDS the server name is the selected instance's text, so a selection must exist.
        String serverName = isAwsDb ? instanceCb.getSelectedItem().toString().trim() : m_serverNameValue.getText().trim();
        // The app id reuses copies of the application's client and app type items and gives the
        // new instance id -1 with the chosen server name.
        SelfAppIdItem appId = new SelfAppIdItem( getContext(),applicationNode.getApplicationData().getAppId().getClientIdNameItem().copy(),
            applicationNode.getApplicationData().getAppId().getAppTypeIdNameItem().copy(),
            new IdNameItem(-1,serverName),
            new IdNameItem(0,UTF8String.emptyString), new IdNameItem(0,UTF8String.emptyString),
            new IdNameItem(-1,UTF8String.emptyString));

        instanceData.setAppId(appId);
        instanceData.setServerName(serverName);
        instanceData.setpsUserId(new IdNameItem(0,m_psUserNameValue.getText()));
        instanceData.setPsPassword(getPsPassword());
        appId.setEntityType(CvEntity.INSTANCE_ENTITY);
        instanceData.setBinaryDir(binaryDirTf.getText());
        instanceData.setLibDir(libDirTf.getText());
        instanceData.setLogBackupStoragePolicy(getDefaultIStoragePolicy());
        // An empty archive-log field becomes an empty StringPath without calling getPath; this
        // matters for clients where makeMin allows the field to stay empty.
        if(!archiveLogIndexTf.getText().isEmpty())
            instanceData.setArchiveLogDir(archiveLogIndexTf.getPath());
        else
            instanceData.setArchiveLogDir(new StringPath(UTF8String.emptyString,UTF8String.emptyString));
        // The Unix flag is recorded only for non-RDS clients, and the version only for RDS, where
        // it was filled from the selected instance.
        if(!isAwsDb)
        {
            instanceData.setUnixOS(m_isUnixOS);
        } else {
            instanceData.setVersion(versionTf.getText().trim());
        }
        instanceData.setPortNumber(portNumber.getText());
        instanceData.setDescription(descriptionPanel.getDescription());

        instanceData.setArchiveDelete(archiveDelete.isSelected());
        instanceData.setMaintainenceDB(maintenanceDBTf.getText());
        // UNC credentials are attached only when both were set and the archive path still starts
        // with two backslashes, so switching to a local path after picking an account drops them.
        if (uncAccount != null && uncPassword != null && isUncPath(archiveLogIndexTf.getText())) {
            instanceData.setUncUserName(uncAccount);
            instanceData.setUncPassword(uncPassword);
        }
        return instanceData;
    }

    /**
     * Falls back to id 0 with an empty name when the selection is not a CommNetTreeNode.
     */
    private IdNameItem getDefaultIStoragePolicy()
    {
        if (cmbArchLogSP.getSelectedItem() instanceof CommNetTreeNode) {
            return ((CommNetTreeNode)cmbArchLogSP.getSelectedItem()).getIdNameItem();
        }
        return new IdNameItem(0,UTF8String.emptyString);
    }

    @Override
    public IContext getContext()
    {
        return applicationNode.getContext();
    }

    /**
     * Turns the char array into a String, so an empty field gives an empty string rather than
     * null.
     */
    private String getPsPassword()
    {
        return String.valueOf(m_psAccountPasswordValue.getPassword());
    }

    private String getPsConfirmPassword()
    {
        return String.valueOf(m_psConfirmPasswordValue.getPassword());
    }

    /**
     * Runs the checks, then the server request, then the base OK handling and a refresh of the
     * application node. If a check or the request fails, the base handling is skipped and the
     * entered values stay in place.
     */
    @Override
    public void okButtonActionPerformed(ActionEvent e)
    {
        if(makeMin() == false)
        {
            return;
        }
        if(sendInstanceCreationMessage(getInstanceDataObject()))
        {
            super.okButtonActionPerformed(e);
            applicationNode.gumRefresh();
        }
    }

    /**
     * Button action that stores its source id in the outer dialog and opens a ClientBrowseDialog
     * on the application's client; the chosen path comes back through setSrcPath.
     */
    private class BrowseAction extends AbstractAction
    {
        private String title;
        private int    browseSourceId;
        boolean folderOnly = false;
        public BrowseAction(String btnTitle,int btnSource)
        {
            super(StringBank.BROWSE.getI18n());
            title = btnTitle;
            browseSourceId = btnSource;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // This must be set before the browse dialog opens, because setSrcPath uses it to
            // decide which field gets the result.
            PostgreSQLCreateInstanceDialog.this
                .m_sourceIdForBrowse = browseSourceId;
            ClientsNode clientsNode = ClientsNode.instance(getContext());
            int clientId = applicationNode.getApplicationData().getAppId().getClientId();
            // Looks up the client node by the application's client id in the shared clients node.
            ClientNode c = (ClientNode)clientsNode.getChildOfId(clientId);
            ClientBrowseDialog dlgBrowse = new ClientBrowseDialog(false,
                PostgreSQLCreateInstanceDialog.this, c, 0, 1025,
                0, title, folderOnly, m_isUnixOS ? 19 : 1);
            dlgBrowse.setVisible(true);
        }
    }

    private JButton  getBrowseButton(String title,int browseSourceId)
    {
        return new JButton(new BrowseAction(title,browseSourceId));
    }

    /**
     * Turns the instance data into request properties through PostgreSQLInstancePropertyDialog and
     * sends the request synchronously through XMLServerObject.
     */
    private boolean sendInstanceCreationMessage(PostgreSQLInstanceData  instanceData )
    {

        CreateInstanceRequest  request = new CreateInstanceRequest();
        request.setInstanceProperties(PostgreSQLInstancePropertyDialog.getInstanceInformationFromInstanceData(
            getContext(), instanceData,true));
        CreateInstanceResponse response = new CreateInstanceResponse();
        try
        {
            response = (CreateInstanceResponse)XMLServerObject.getInstance(getContext())
                .requestServer(request);
        }
        catch (RemoteException  exception)
        {
            // A RemoteException shows its message and reports failure, so okButtonActionPerformed
            // stops.
            Utilities.showErrorMessage(exception.getMessage());
            exception.printStackTrace();
            return false;
        }
        // Any nonzero code shows the server's error string. Code 4444 is the one nonzero value
        // that still returns true, so the caller goes on as on success.
        long  errorCode = response.getResponse().getErrorCode();
        if(errorCode != 0)
        {
            Utilities.showErrorMessage(response.getResponse().getErrorString());
            if(errorCode != 4444L)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false at the first failed check, in this order: server name or instance selection,
     * password match, directory paths, maintenance database, port, storage policy, UNC account and
     * standby panel.
     */
    private boolean makeMin()
    {
        if(!isAwsDb)
        {
            if( m_serverNameValue.getText() == null || m_serverNameValue.getText().length() == 0)
            {
                Utilities.showErrorMessage(this,
                    PostgresqlStringBank.You_need_to_enter_server_name.getI18n());
                return false;
            }
        }
        else
        {
            if(instanceCb.getSelectedItem() == null || instanceCb.getSelectedItem().equals(StringBank.LOADING_DOTS.getI18n()))
            {
                Utilities.showErrorMessage(this,
                    IdasStringBank.Please_select_instance.getI18n());
                return false;
            }
        }
        String psPassword = getPsPassword();
        String psConfirmPassword = getPsConfirmPassword();
        // The match check runs when either field has text: "abc" against an empty confirmation
        // fails, while two empty fields skip the check.
        if((psPassword != null && psPassword.length() > 0) ||
            (psConfirmPassword != null && psConfirmPassword.length() > 0))
        {
            if(!psPassword.equals(psConfirmPassword))
            {
                Utilities.showErrorMessage(this,
                    PostgresqlStringBank.PS_Passwords_do_not_match.getI18n());
                return false;
            }
        }
        if(!isAwsDb)
        {
            // A null result from getPath counts as invalid input.
            if(binaryDirTf.getPath() == null)
                return false;
            if(libDirTf.getPath() == null)
            {
                // FSTextField showed the error string.
                return false;
            }

            // For clients that pass is110OrMoreRecentClient, the archive-log directory is optional
            // and is checked only when text is present; older clients must give a valid one.
            if(applicationNode.getClientNode().is110OrMoreRecentClient())
            {
                if(!archiveLogIndexTf.getText().isEmpty())
                {
                    if(archiveLogIndexTf.getPath() == null)
                    {
                        // FSTextField showed the error string.
                        return false;
                    }
                }
            }
            else
            {
                if(archiveLogIndexTf.getPath() == null)
                {
                // FSTextField showed the error string.
                    return false;
                }
            }
        }

        // An empty maintenance database name stops the OK action.
        if(maintenanceDBTf.getText() == null || maintenanceDBTf.getText().length() == 0)
            return false;

        if(!isAwsDb)
        {
            // Only non-RDS ports are checked against sibling instances; on RDS the port comes from
            // the selected instance.
            if(!isValidPort())
            {
                Utilities.showErrorMessage(this,
                    MessageFormat.format(
                        PostgresqlStringBank.PORT_IN_USE.getI18n(), portNumber.getText()
                    )
                );
                return false;
            }
        }
        if(cmbArchLogSP.getSelectedItem() == null)
        {
            Utilities.showErrorMessage(this,
                PostgresqlStringBank.Please_select_a_Storage_Policy.getI18n());
            return false;
        }
        // uncAccount is empty only in the Windows branch before an account is picked, so a UNC
        // archive path there needs the Change button first.
        if (uncAccount != null && uncAccount.length() == 0 && isUncPath(archiveLogIndexTf.getText())) {
            Utilities.showErrorMessage(PostgresqlStringBank.SELECT_USER_FOR_ARCHIVE_LOG.getI18n());
            return false;
        }
        if (dbStandByPanel != null) {
            if (!dbStandByPanel.isUserInputValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the entered port text with the port string of each PostgreSQLInstanceNode child of
     * the application node and fails on the first exact match. The comparison is on strings, so
     * "5432" matches "5432" but not " 5432".
     */
    private boolean isValidPort()
    {
        int nChildren = applicationNode.getChildCount();
        for(int i = 0; i< nChildren; i++)
        {
            TreeNode node = applicationNode.getChildAt(i);
            if(node instanceof PostgreSQLInstanceNode)
            {
                PostgreSQLInstanceNode instance = (PostgreSQLInstanceNode) node;
                if(instance.getPostgreSQLInstanceData().getPortNumber().equals(portNumber.getText()))
                {
                    return Boolean.FALSE;
                }
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Browse callback from ClientBrowseDialog. The path goes to the field chosen by
     * m_sourceIdForBrowse, and unknown ids are ignored.
     */
    @Override
    public void setSrcPath(Object path)
    {
        String myPath = path.toString();
        if(myPath == null)
        {
            return;
        }

        switch(m_sourceIdForBrowse)
        {
            case BROWSE_BINDIR:
                binaryDirTf.setText(myPath);
                break;
            case BROWSE_LIBDIR:
                libDirTf.setText(myPath);
                break;
            case BROWSE_ARCHIVELOG:
                archiveLogIndexTf.setText(myPath);
                break;
            case BROWSE_POSTGRES_PORT:
                portNumber.setText(myPath);
                break;           

            default:
                break;
        }
    }

    public CvEntity getCvEntity() {
        return applicationNode.getEntity();
    }

    /**
     * Any text that begins with two backslashes counts as UNC, and null counts as not UNC.
     */
    private boolean isUncPath(String path)
    {
        return (path != null) ? path.startsWith("\\\\") : false;
    }

    /**
     * Opens the account dialog only for UNC paths. uncAccount is non-null whenever the Change
     * button exists, because both come from the same Windows branch.
     */
    private void uncAction(JTextField archLogIndexTf) {
        if (isUncPath(archLogIndexTf.getText())) {
            // The anonymous subclass gives the dialog a fixed class name. This dialog is passed in
            // as its target, and its setAccount and setPassword store the chosen credentials.
            UncChangeSiteAccountDialog dlg = new UncChangeSiteAccountDialog(getContext(), this) {
                public String getDialogClassName()
                {
                    return "ArchieveLogUNCUserDialog";
                }
            };
            dlg.setTitle(MessageFormat.format( PostgresqlStringBank.UNC_ACCOUNT_FOR_ARCHIVE_LOG2.getI18n() ,
                archLogIndexTf.getText()));
            if (!uncAccount.isEmpty()) {
                dlg.setDummyPassword();
            }
            dlg.setVisible(true);
        }
    }

    @Override
    public void setAccount(String account)
    {
        // Also updates the label so the chosen account is visible; UNCUserValueLb exists only in
        // the Windows branch, where the Change button that leads here is built.
        uncAccount = account;
        UNCUserValueLb.setText(this.uncAccount);
    }

    public void setPassword(String password)
    {
        uncPassword = password;
    }

    public String getSiteAccount()
    {
        return this.uncAccount;
    }

    /**
     * Clears the busy cursor and then disposes, which also cancels the node lock.
     */
    @Override
    public void performCloseOperationOnSuccess() {
        resetFullBusyCursor();
        dispose();
    }

    @Override
    public String getDialogClassName()
    {
        // RDS dialogs get their own class name with an RDS prefix; for example, a base name X
        // becomes RDSX.
        if (isAwsDb) {
            return "RDS" + super.getDialogClassName();
        }
        return super.getDialogClassName();
    }
}
