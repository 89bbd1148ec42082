/*
 * Shows and edits the properties of one Sybase instance in a tabbed dialog with General, Accounts
 * and, for most OEMs, Security tabs. The constructor fills the widgets from the node's instance
 * data and builds the panels. It then asks the GUI server for the instance properties, with this
 * dialog as the observer. The reply comes back through update: backup server items fill the combo
 * box, and on END the stored backup server is selected. On OK, makeMin validates the fields and
 * the security panel is saved; if isModified finds a change, getInstanceDataObject builds a copy
 * and sendChange sends it, and the change reply decides whether the dialog closes. Browse buttons
 * record which field they serve in m_sourceIdForBrowse, so that setSrcPath fills that field with
 * the chosen path.
 */
package telnerex.ida.sybase;

import telnerex.bizdata.ClientsUtil;
import telnerex.client.ClientNode;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.commcell.SecurityPanel;
import telnerex.commcell.security.SecurityPanelNew;
import telnerex.components.FSTextField;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.common.GridbagHelper;
import telnerex.cte.component.DescriptionPanel;
import telnerex.cte.component.JNumericTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.NameTextField;
import telnerex.cte.component.SComboBox;
import telnerex.cte.component.SortedComboBoxModel;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.net.BrowseItem;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.ObserverEx;
import telnerex.net.UTFOuputStream;
import telnerex.oem.OEMType;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.treenode.ClientsNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Implements ObserverEx so that server replies to both the property request and the change request
 * arrive in update. Implements BrowseString so that the client browse dialog hands its chosen path
 * to setSrcPath.
 */
public class SybaseInstancePropertyDialog extends PDialog implements ObserverEx, BrowseString {


    /**
     * A response id from a change request that makes the dialog ask the user whether to edit
     * again, instead of closing straight away.
     */
    public static final int FAILED_CONNECTIVITY = 4444;

    /**
     * The node whose properties are shown; it supplies the context, the instance data, the
     * department string and the security entity, and it is refreshed after a change reply.
     */
    SybaseInstanceNode m_instanceNode = null;
     /**
      * Passed to super.setEditable once all the tabs have been added.
      */
     boolean m_editable = true;

     /**
      * One constraints object shared by every addRow and addDummy call; Utilities.getConstraints
      * refills it for each component. A gridx and gridy of -1 (GridBagConstraints.RELATIVE) place
      * each component right after the previous one.
      */
     GridBagConstraints gridBagConstraints = new GridBagConstraints();

     /**
      * Shared state: it fills the fields, isModified compares against it, and
      * processInstanceReturnMessage adds the stored backup server id to it, which
      * setBackupServerList later clears.
      */
     SybaseInstanceData m_instanceData = null;



     //generalPanel
     JSLabel m_clientName;
     JSLabel m_clientNameValue;
     JSLabel m_idaName;
     JSLabel m_idaNameValue;
     JSLabel m_instanceName;

     JSLabel m_versionName;
     JSLabel m_versionNameValue;

     NameTextField m_instanceNameValue = new NameTextField("","");
     JSLabel m_accountPassword;
    JSLabel m_confirmPassword;
    JSLabel m_backupServerLabel;
    JSLabel m_blocksize;
    JSLabel billingDepartmentLb;
    JSLabel billingDepartmentValueLb;

    /**
     * Checked only when the ENABLE_DB_AUTO_DISC bit is set in the instance options;
     * getInstanceDataObject turns it back into that bit.
     */
    JCheckBox m_enableAutoDiscoveryCb = new JCheckBox(SybaseStringBank.Enable_Auto_Discovery.getI18n());
     JSLabel m_aseHome;
     JSLabel m_ocsHome;
    JSLabel m_sybaseHome;
    JSLabel m_sybaseConfigFile;
    JSLabel m_sybaseSharedMemDir;
    JButton m_aseBrowseButton = null;
    JButton m_ocsBrowseButton = null;
    JButton m_sybaseHomeBrowseButton = null;
    JButton m_sybaseConfigFileBrowseButton = null;
    JButton m_sybaseSharedMemDirBrowseButton = null;

    FSTextField m_aseHomeValue = null;
    FSTextField m_ocsHomeValue = null;
    FSTextField m_sybaseHomeValue = null;
    FSTextField m_sybaseConfigFileValue = null;
    FSTextField m_sybaseSharedMemDirValue = null;
    JNumericTextField m_blocksizeValue = null;

    /**
     * Label for the administrator name row, which sits at the top of both account panel variants.
     */
    JSLabel m_titleLabel = new JSLabel(StringBank.USER_NAME_1.getI18n());

    NameTextField m_administratorName = new NameTextField();

     /**
      * Both admin password fields start at the marker text set in initComponents, so an untouched
      * pair matches in makeMin and counts as unchanged.
      */
     JPasswordField m_accountPasswordValue = null;
     JPasswordField m_confirmPasswordValue = null;
    SComboBox m_defaultSPComboBox = null;


     JSLabel m_saUserName;
    JSLabel m_saAccountPassword;
    JSLabel m_saConfirmPassword = null;
    NameTextField m_saUserNameValue = null;
    JPasswordField m_saAccountPasswordValue;
    JPasswordField m_saConfirmPasswordValue;


    JButton m_changeUserButton = new JButton(StringBank.CHANGE.getI18n());


    /**
     * Set in initComponents from the client node. It picks the FSTextField flavor, the accounts
     * panel layout and the last argument passed to the browse dialog.
     */
    boolean m_isUnixOS = false;
    DescriptionPanel descriptionPanel;
     //Panels
     JPanel m_generalPanel = null;
     JPanel m_accountsPanel = null;
     /**
      * Only one of the two security panels is created, depending on
      * Utilities.isNewSecurityEnabled; the other stays null, which dispose and
      * okButtonActionPerformed rely on.
      */
     SecurityPanel m_securityPanel = null;
    SecurityPanelNew securityPanelNew = null;



    /**
     * Browse source ids. Each BrowseAction carries one, and it is copied to m_sourceIdForBrowse so
     * that setSrcPath knows which text field gets the chosen path.
     */
    public static final int BROWSE_OCS_PATH = 0;
    public static final int BROWSE_ASE_PATH = 1;
    public static final int BROWSE_SYBASE_HOME_PATH = 2;
    public static final int BROWSE_SYBASE_CONFIG_FILE_PATH = 3;
    /**
     * The only source whose BrowseAction sets folderOnly.
     */
    public static final int BROWSE_SYBASE_SHARED_MEM_DIR_PATH = 4;

    /**
     * Overwritten by every browse click before its dialog opens; the default only matters if
     * setSrcPath is called before any click.
     */
    private int m_sourceIdForBrowse = BROWSE_OCS_PATH;


    /**
     * The node and its data must be stored before initComponents, which reads both, and
     * layoutDialogComponents must follow initComponents, because it adds the panels created there.
     * pack runs last so it sizes the finished tabs.
     */
    public  SybaseInstancePropertyDialog(SybaseInstanceNode instanceNode, boolean editable){
        super(instanceNode,BaseFrame.instance());
        m_instanceNode = instanceNode;
        m_instanceData = m_instanceNode.getInstanceData();
        m_editable = editable;



        // The title is the localized prefix followed by the node's toString.
        setTitle(SybaseStringBank.Properties_of_Sybase_Server7.getI18n() + m_instanceNode.toString());

        initComponents();
         layoutDialogComponents();


        pack();
        setLocationRelativeTo(BaseFrame.instance());




    }

    /**
     * For a non-empty value it needs at least two slashes: the text before the first slash and the
     * text between the first and second are joined by a space, so "15/7/x" gives "15 7" and
     * whatever follows the second slash is dropped. An empty string is returned as it is.
     */
    private String getFormatedVersionString(String version){
        if(!version.equals("")){
            int pos = version.indexOf("/");
            String majorVersion = version.substring(0,pos);
            String minorVersion = version.substring(pos+1,version.indexOf("/",pos+1));
            return majorVersion + " " + minorVersion;
        }else{
            return version;
        }
    }

    /**
     * Builds every widget from m_instanceData, then the panels, and finally starts the
     * asynchronous property request. m_isUnixOS is set before the path fields and the accounts
     * panel that depend on it, and descriptionPanel is created before getGeneralPanel adds it.
     */
    protected void initComponents(){

        //initialize the general panel components
        m_clientName = new JSLabel(StringBank.CLIENT_COMPUTER.getI18n());
        // The client name comes from the application id's client item, the same id that is used
        // later to find the client node.
        m_clientNameValue = new JSLabel(m_instanceData.getAppId().getClientIdNameItem().getName());


        billingDepartmentLb = new JSLabel(SybaseStringBank.Billing_Department7.getI18n());
        billingDepartmentValueLb = new JSLabel(m_instanceNode.getDepartmentString());

        m_idaName = new JSLabel(StringBank.IDATAAGENT2.getI18n());

        m_idaNameValue = new JSLabel(m_instanceData.getAppId().getAppTypeIdNameItem().getName());
        m_instanceName = new JSLabel(StringBank.INSTANCE_NAME_1.getI18n());


        m_instanceNameValue.setText(m_instanceData.getInstanceId().getName());
        m_instanceNameValue.setColumns(32);
        m_instanceNameValue.setLabel(true);
        m_versionName = new JSLabel(StringBank.VERSION.getI18n());
        m_versionNameValue = new JSLabel(getFormatedVersionString(m_instanceData.getVersion()));

        m_blocksize = new JSLabel(SybaseStringBank.Block_Size.getI18n());

        m_accountPassword = new JSLabel(StringBank.ACCOUNT_PASSWORD_1.getI18n());
        m_confirmPassword = new JSLabel(StringBank.CONFIRM_PASSWORD.getI18n());
        // The constructor's column count of 32 is replaced by 37 on the next line; the same
        // pattern repeats for the other account fields.
        m_accountPasswordValue = new JPasswordField(UTF8String.emptyString,32);
        m_accountPasswordValue.setColumns(37);
        m_confirmPasswordValue = new JPasswordField(UTF8String.emptyString,32);
        m_confirmPasswordValue.setColumns(37);

        m_saUserNameValue = new NameTextField(UTF8String.emptyString,32);
        m_saUserNameValue.setColumns(37);
        m_saAccountPasswordValue = new JPasswordField(UTF8String.emptyString,32);
        m_saAccountPasswordValue.setColumns(37);
        m_saConfirmPasswordValue = new JPasswordField(UTF8String.emptyString,32);
        m_saConfirmPasswordValue.setColumns(37);
        m_saUserName = new JSLabel(SybaseStringBank.SA_User_Name7.getI18n());
        m_saAccountPassword = new JSLabel(SybaseStringBank.SA_Account_Password7.getI18n());
        m_saConfirmPassword = new JSLabel(SybaseStringBank.SA_Confirm_Password7.getI18n());

        // the password fields show a marker value that means "unchanged"
        m_saUserNameValue.setText(m_instanceData.getSaUserId().getName());
        m_saAccountPasswordValue.setText("CVS123Sys41");
        m_confirmPasswordValue.setText("CVS123Sys41");
        m_accountPasswordValue.setText("CVS123Sys41");
        m_saConfirmPasswordValue.setText("CVS123Sys41");

        // Masks the options with the auto-discovery bit. If the bit's value is, say, 8, options of
        // 12 give 12 & 8 = 8, so the box is checked, and options of 4 give 0, so it is not.
        m_enableAutoDiscoveryCb.setSelected((m_instanceData.getInstanceOptions() & SybaseInstanceData.ENABLE_DB_AUTO_DISC) == SybaseInstanceData.ENABLE_DB_AUTO_DISC);

        //get the os for the client
        m_isUnixOS = ((ClientNode)ClientsNode.instance(getContext()).getChildOfId(m_instanceData.getAppId().getClientIdNameItem().getId())).isUnixOS();

        m_administratorName.setColumns(32);
        // Limits the administrator name to 32 characters as well as sizing the field to 32
        // columns.
        m_administratorName.setMaximumChars(32);
        m_administratorName.setText(m_instanceData.getUserId().getName());



        // Starts empty; processInstanceReturnMessage adds the backup servers to the sorted model.
        // The prototype value fixes the display width before any item exists.
        m_defaultSPComboBox =  new SComboBox(new SortedComboBoxModel());
        m_defaultSPComboBox.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR");

        m_aseHome = new JSLabel(SybaseStringBank.Sybase_ASE.getI18n());
        m_ocsHome = new JSLabel(SybaseStringBank.Sybase_OCS.getI18n());
        m_sybaseHome = new JSLabel(SybaseStringBank.Sybase_Home.getI18n());
        m_sybaseConfigFile = new JSLabel(SybaseStringBank.Config_File7.getI18n());
        m_sybaseSharedMemDir = new JSLabel(SybaseStringBank.Shared_Memory_Directory7.getI18n());
        
        // Every path field gets the UNIX or WINDOWS flavor that matches the client OS.
        m_aseHomeValue =  FSTextField.getTextField(m_isUnixOS?FSTextField.UNIX:FSTextField.WINDOWS);
        m_aseHomeValue.setColumns(32);
        m_ocsHomeValue = FSTextField.getTextField(m_isUnixOS?FSTextField.UNIX:FSTextField.WINDOWS);
        m_ocsHomeValue.setColumns(32);
        m_sybaseHomeValue = FSTextField.getTextField(m_isUnixOS?FSTextField.UNIX:FSTextField.WINDOWS);
        m_sybaseHomeValue.setColumns(32);
        m_sybaseConfigFileValue = FSTextField.getTextField(m_isUnixOS?FSTextField.UNIX:FSTextField.WINDOWS);
        m_sybaseSharedMemDirValue = FSTextField.getTextField(m_isUnixOS?FSTextField.UNIX:FSTextField.WINDOWS);
        m_sybaseSharedMemDirValue.setColumns(32);
        m_sybaseConfigFileValue.setColumns(32);

        m_blocksizeValue = new JNumericTextField();
        m_blocksizeValue.setColumns(10);
        // A minimum of 0 keeps the block size non-negative; the field starts with the stored block
        // size as text.
        m_blocksizeValue.setMinValue(0);
        m_blocksizeValue.setText(Integer.toString(m_instanceData.getBlocksize()));

        // Each button's action carries its own title and browse source id, so one BrowseAction
        // class serves all five buttons.
        m_aseBrowseButton = new JButton(new BrowseAction(SybaseStringBank.Browsing_for_ASE_Path.getI18n(),BROWSE_ASE_PATH));
        m_ocsBrowseButton = new JButton(new BrowseAction(SybaseStringBank.Browsing_for_OCS_Path.getI18n(),BROWSE_OCS_PATH));
        m_sybaseHomeBrowseButton = new JButton(new BrowseAction(SybaseStringBank.Browsing_for_Sybase_home_Path.getI18n(),BROWSE_SYBASE_HOME_PATH));
        m_sybaseConfigFileBrowseButton = new JButton(new BrowseAction(SybaseStringBank.Browsing_for_Sybase_config_File.getI18n(),BROWSE_SYBASE_CONFIG_FILE_PATH));
        m_sybaseSharedMemDirBrowseButton = new JButton(new BrowseAction(SybaseStringBank.Browsing_for_Sybase_shared_memory_directory.getI18n(),BROWSE_SYBASE_SHARED_MEM_DIR_PATH));


        // Sybase home, config file and shared memory directory are stored as path objects and
        // shown through toString, while ASE and OCS are plain strings. isModified and
        // getInstanceDataObject treat each group the same way.
        m_sybaseHomeValue.setText(m_instanceData.getSybaseHomePath().toString());

        m_aseHomeValue.setText(m_instanceData.getASEHomePath());
        m_ocsHomeValue.setText(m_instanceData.getOCSHomePath());
        m_sybaseConfigFileValue.setText(m_instanceData.getSybaseConfigFilePath().toString());
        m_sybaseSharedMemDirValue.setText(m_instanceData.getSybaseSharedMemDirPath().toString());

        m_backupServerLabel = new JSLabel(SybaseStringBank.Backup_Server7.getI18n());

        descriptionPanel = new DescriptionPanel(m_instanceData.getDescription());

       // The security panel type is chosen once here; layoutDialogComponents,
       // okButtonActionPerformed and dispose branch the same way.
       if(Utilities.isNewSecurityEnabled())
           securityPanelNew = new SecurityPanelNew(getContext(), m_instanceNode.getEntity(), this);
       else
           m_securityPanel = new SecurityPanel(m_instanceNode);




        // The panels must be built before layoutDialogComponents adds them. The backup server
        // request goes last because its reply fills a combo box that must already be in the
        // general panel.
        getGeneralPanel();
        getAccountsPanel();
        loadBackupServerList();


    } //end of initComponents


    /**
     * Request the instance properties, which include the list of backup servers.
     */
    protected void loadBackupServerList(){

        setFullBusyCursor();

        // Asks by client, application and instance id, with this dialog as the observer, so the
        // reply reaches update with a sub type other than 1024.
        CommCellRuntimeContext.instance(getContext()).getGUIServer().getInstanceProperties(m_instanceData.getAppId().getClientId(),
                                                                         m_instanceData.getAppId().getApplicationId(),
                                                                         m_instanceData.getAppId().getInstanceId(),
                                                                         this);

    }

    /**
     * Adds the tabs in the order General, Accounts, Security, then registers help ids 0, 1 and 2
     * in that same order so that each id matches its tab index.
     */
    protected void layoutDialogComponents(){
        tabbedPane.add(StringBank.GENERAL.getI18n(),m_generalPanel);
        tabbedPane.add(SybaseStringBank.Accounts.getI18n(),m_accountsPanel);
        //little Q OEMs get no security tab
        if(!OEMType.isLittleQOem()){
            if(Utilities.isNewSecurityEnabled())
            tabbedPane.add(StringBank.SECURITY.getI18n(),securityPanelNew);
            else
                tabbedPane.add(StringBank.SECURITY.getI18n(),m_securityPanel);


        }


        // Applied after all the tabs exist, so the editable state is set with every panel in
        // place.
        super.setEditable(m_editable);


         //help
        int MODULE_ID_SYBASE = 5;

        String help = Utilities.getHelpModuleExtension(MODULE_ID_SYBASE);
        createHelpBroker(Utilities.getHelpModuleTitle(MODULE_ID_SYBASE));
        int id=0;

       // Each help id is built from the module extension and the tab name; an extension of "x"
       // gives "english-en-us-x-NO_TOCHEADINGS.txt-InstanceProperty(General)".
       String desc = "english-en-us-" + help + "-NO_TOCHEADINGS.txt" + "-InstanceProperty(General)";
       addIDForTab(id++,desc);
       desc = "english-en-us-" + help + "-NO_TOCHEADINGS.txt" + "-InstanceProperty(Accounts)";
       addIDForTab(id++,desc);
       desc = "english-en-us-" + help + "-NO_TOCHEADINGS.txt" + "-InstanceProperty(Security)";
       addIDForTab(id++,desc);


       enableHelpKey(0);

    }//end of layoutDialogComponents

    /**
     * Runs the checks in order and stops at the first that fails, so only one message is shown; it
     * returns true only when every check and the description validation pass. For example, an
     * empty administrator name shows its message and returns false without looking at the paths.
     * ASE and OCS are checked by their text, and the other three paths by whether getPath returns
     * null.
     */
    protected boolean makeMin() {
        boolean isValidated = false;

        if(m_administratorName.getText() ==null || m_administratorName.getText().length() ==0)
            Utilities.showErrorMessage(SybaseStringBank.You_need_to_enter_sysadmin_username.getI18n());
        else if(m_saUserNameValue.getText() == null || m_saUserNameValue.getText().length() == 0)
                Utilities.showErrorMessage(SybaseStringBank.You_need_to_enter_SA_username.getI18n());
        // missing paths fail validation without a message
        else if( m_aseHomeValue.getText() == null || m_aseHomeValue.getText().length() ==0)
            isValidated = false;
         else if( m_ocsHomeValue.getText() ==  null || m_ocsHomeValue.getText().length() == 0)
             isValidated = false;
        else if(m_sybaseHomeValue.getPath() == null)
            isValidated = false;
        else if(m_sybaseConfigFileValue.getPath() == null)
            isValidated = false;
         else if(m_sybaseSharedMemDirValue.getPath() == null)
            isValidated = false;
         else if(! getAccountPassword().equals(getAccountConfirmPassword()))
            Utilities.showErrorMessage(SybaseStringBank.Sysadmin_password_does_not_match6.getI18n());
         else if(! getSaAccountPassword().equals(getSaAccountConfirmPassword()))
            Utilities.showErrorMessage(SybaseStringBank.SA_password_does_not_match6.getI18n());
        else {
            // validateDescription returns null when the description is acceptable and a message
            // otherwise.
            String valDesc = descriptionPanel.validateDescription();
            if (valDesc != null) {
                Utilities.showErrorMessage(valDesc);
            }
            else {
                isValidated = true;
             }
        }
          return isValidated;


    }

    /**
     * is the general and windows panel modified?
     * @return boolean
     */
    protected boolean isModified(){


   if(! m_administratorName.getText().equals(m_instanceData.getUserId().getName()))
       return true;
   // Together with the next check, this catches a change of the checkbox in either direction
   // against the auto-discovery bit.
   if((m_enableAutoDiscoveryCb.isSelected() == true) && (m_instanceData.getInstanceOptions() & SybaseInstanceData.ENABLE_DB_AUTO_DISC) != SybaseInstanceData.ENABLE_DB_AUTO_DISC)
       return true;
    if((m_enableAutoDiscoveryCb.isSelected() == false) && (m_instanceData.getInstanceOptions() & SybaseInstanceData.ENABLE_DB_AUTO_DISC) == SybaseInstanceData.ENABLE_DB_AUTO_DISC)
       return true;

   if(! m_saUserNameValue.getText().equals(m_instanceData.getSaUserId().getName()))
       return true;

    // With a backup server selected, a null or empty list on the instance data counts as a change.
    // Otherwise the selection is compared with the list's first entry by equals on the server id.
    if(m_defaultSPComboBox.getModel().getSelectedItem() !=null){
         SybaseBackupServerData backupServerData = (SybaseBackupServerData)m_defaultSPComboBox.getModel().getSelectedItem();

         if(m_instanceData.getBackupServerList() == null || m_instanceData.getBackupServerList().size() == 0 )
           return true;
        else{
             if(! ((SybaseBackupServerData)m_instanceData.getBackupServerList().get(0)).getServerId().equals(backupServerData.getServerId()) )
                 return true;

         }
     }
      // Paths and description are compared whether or not a backup server is selected, with the
      // field text trimmed before comparing; so are the block size and the passwords.
      if(! m_aseHomeValue.getText().trim().equals(m_instanceData.getASEHomePath()))
       return true;
       if(! m_ocsHomeValue.getText().trim().equals(m_instanceData.getOCSHomePath()))
           return true;
       if(! m_sybaseHomeValue.getText().trim().equals(m_instanceData.getSybaseHomePath().toString()))
           return true;
       if(! m_sybaseConfigFileValue.getText().trim().equals(m_instanceData.getSybaseConfigFilePath().toString()))
           return true;
       if(! m_sybaseSharedMemDirValue.getText().trim().equals(m_instanceData.getSybaseSharedMemDirPath().toString()))
           return true;

       if (descriptionPanel.isModified()) {
                return true;
        }
       // The comparison is on text, so a field holding "0512" against a stored 512 counts as
       // modified, because Integer.toString gives "512".
       if(! m_blocksizeValue.getText().trim().equals(Integer.toString(m_instanceData.getBlocksize())))
           return true;
       // Any password field that no longer holds the marker counts as a change. The confirm fields
       // are not checked, since makeMin has already required them to match.
       if(! getAccountPassword().equals("CVS123Sys41") || ! getSaAccountPassword().equals("CVS123Sys41"))
           return true;

  return false;
        }

    /**
     * The security panel is saved before, and regardless of, the isModified check. This method
     * disposes nothing itself; after a change is sent, processResponseReturnMessage decides
     * whether the dialog closes.
     */
    @Override
    public void okButtonActionPerformed(ActionEvent event){

      if(makeMin() == false){
        return;
      }
      if(Utilities.isNewSecurityEnabled())
          securityPanelNew.saveChanges(m_instanceNode.getEntity());
      else
        m_securityPanel.saveChanges();
      if(isModified()){
          sendChange();
      }
    }


   /**
    * Turns the password field's characters into a String so they can be compared with the marker
    * and with the confirm field.
    */
   public String getAccountPassword(){
       char[] pw = m_accountPasswordValue.getPassword();
       return new String(pw);
   }

  public String getAccountConfirmPassword(){
        char[] pw = m_confirmPasswordValue.getPassword();
        return new String(pw);
   }

   public String getSaAccountPassword(){
       char[] pw = m_saAccountPasswordValue.getPassword();
       return new String(pw);
   }

  public String getSaAccountConfirmPassword(){
        char[] pw = m_saConfirmPasswordValue.getPassword();
        return new String(pw);
   }
    /**
     * Builds a copy of the instance data from the dialog fields;
     * a selected backup server is added to the copy only.
     */
    public SybaseInstanceData getInstanceDataObject(){
         SybaseInstanceData instanceData = m_instanceData.getCopy();

         // Clears the copy's list so that it holds at most the one server selected in the combo
         // box.
         instanceData.clearSybaseBackupServerList();

         int properties = 0;
         if(m_enableAutoDiscoveryCb.isSelected())
            properties |= SybaseInstanceData.ENABLE_DB_AUTO_DISC;

         instanceData.setInstanceOptions(properties);



            // The user ids are sent with id 0 and the typed name.
            instanceData.setUserId(new IdNameItem(0, m_administratorName.getText()));
        // A field still holding the marker sends a null password; any other text, including an
        // empty field, is sent as typed. The SA password follows the same rule.
        if(getAccountPassword().equals("CVS123Sys41"))
            instanceData.setPassword(null);
          else instanceData.setPassword(getAccountPassword());
        if(getSaAccountPassword().equals("CVS123Sys41"))
            instanceData.setSaPassword(null);
        else instanceData.setSaPassword(getSaAccountPassword());

        instanceData.setSaUserId(new IdNameItem(0, m_saUserNameValue.getText()));

         if(m_defaultSPComboBox.getSelectedItem() != null){
             instanceData.addSybaseBackupServer((SybaseBackupServerData)m_defaultSPComboBox.getSelectedItem());
         }

         

        // ASE and OCS go in as raw, untrimmed text, while the other three paths go in through
        // getPath.
        instanceData.setASEHomePath(m_aseHomeValue.getText());
        instanceData.setOCSHomePath(m_ocsHomeValue.getText());
        instanceData.setSybaseHomePath(m_sybaseHomeValue.getPath());
        instanceData.setSybaseConfigFilePath(m_sybaseConfigFileValue.getPath());
        instanceData.setSybaseSharedMemDirPath(m_sybaseSharedMemDirValue.getPath());
        instanceData.setDescription(descriptionPanel.getDescription());
        // An emptied field reads as its minimum, 0, as it shows once it loses the focus.
        instanceData.setBlocksize(m_blocksizeValue.getIntValue());





        return instanceData;
    }

    /**
     * Sets the busy cursor, which processResponseReturnMessage resets when the response item
     * arrives, or which the catch block below resets on failure. The reply comes back through
     * update with this dialog as the observer.
     */
    public synchronized void sendChange(){
        try{
            setFullBusyCursor();


            SybaseGUIServer.instance(getContext()).setInstancePropertyMessage(getInstanceDataObject(), this,null);

        }catch(Exception ex){
            Object[] args = {ex};
            Logger.instance().println(args);
            resetFullBusyCursor();
            Utilities.showErrorMessage(this, ex.getMessage());
        }
    }

    /**
     * Empties and drops the panels before the base class disposes; the null checks cover whichever
     * security panel was never created.
     */
    @Override
    public void dispose(){

         m_generalPanel.removeAll();
         m_accountsPanel.removeAll();
         if(m_securityPanel != null)
             m_securityPanel.removeAll();
         if (securityPanelNew != null)
             securityPanelNew.removeAll();


         m_generalPanel = null;
         m_accountsPanel = null;
         m_securityPanel = null;
         securityPanelNew = null;

           super.dispose();
     }

    /**
     * Adds an empty panel that takes the rest of the row, with weights of 1.0 both ways and fill
     * BOTH, so it soaks up the spare space and keeps the rows above it at the top.
     */
    private void addDummy( JPanel p ) {
         p.add(new JPanel(), Utilities.getConstraints(gridBagConstraints, -1, -1, GridBagConstraints.REMAINDER, 1,
                                                        1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                        new Insets(0, 0, 10, 0)));
     }


    /**
     * Rows are added top to bottom in call order. The first row of two empty labels acts as a
     * spacer, and the billing row appears only when RuntimeContext.showBilling is true.
     */
    protected JPanel getGeneralPanel(){
        m_generalPanel = new JPanel( new GridBagLayout() );
        addRow(m_generalPanel, new JSLabel(), new JSLabel());
        addRow(m_generalPanel,m_clientName,m_clientNameValue);
        if(RuntimeContext.showBilling()){
            addRow(m_generalPanel,billingDepartmentLb,billingDepartmentValueLb);
        }
        addRow(m_generalPanel,m_idaName ,m_idaNameValue);
        addRow(m_generalPanel,m_instanceName,m_instanceNameValue);
        addRow(m_generalPanel,m_versionName,m_versionNameValue);
        addRow(m_generalPanel,m_backupServerLabel,m_defaultSPComboBox);
        // The three-argument addRow puts a browse button at the end of the row; the ASE and OCS
        // rows use the two-argument form.
        addRow(m_generalPanel, m_sybaseHome, m_sybaseHomeValue, m_sybaseHomeBrowseButton);
        addRow(m_generalPanel, m_aseHome, m_aseHomeValue);
        addRow(m_generalPanel, m_ocsHome, m_ocsHomeValue);
        addRow(m_generalPanel, m_sybaseConfigFile, m_sybaseConfigFileValue, m_sybaseConfigFileBrowseButton);
        addRow(m_generalPanel, m_sybaseSharedMemDir, m_sybaseSharedMemDirValue, m_sybaseSharedMemDirBrowseButton);        
        // The block size row is shown only for clients that pass this check. The field's value is
        // read and sent either way.
        if(ClientsUtil.getInstance(getContext()).is10OrMoreRecentClient(m_instanceData.getAppId().getClientId())) {
            addRow(m_generalPanel,m_blocksize,m_blocksizeValue);
        }
        // The checkbox takes the rest of the row on its own, after all the label and field rows.
        m_generalPanel.add(m_enableAutoDiscoveryCb,Utilities.getConstraints(gridBagConstraints,-1,-1,GridBagConstraints.REMAINDER,1,1.0,0.0,
                     GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,0,0)));

        // The description panel is added after the checkbox, and the dummy filler goes last so it
        // can take the remaining space.
        GridbagHelper.addPanel(m_generalPanel, descriptionPanel);

        addDummy(m_generalPanel);
        return m_generalPanel;
    }

    /**
     * Check client os, display appropriate accounts panel
     * @return JPanel
     */
    protected JPanel getAccountsPanel(){

        if(m_isUnixOS)
            return getUnixAccountsPanel();
         else
            return getWindowsAccountsPanel();
    }

    protected JPanel getUnixAccountsPanel(){
         m_accountsPanel = new JPanel( new GridBagLayout() );
        addRow(m_accountsPanel,m_titleLabel,m_administratorName);
        addRow(m_accountsPanel, m_saUserName, m_saUserNameValue);
        addRow(m_accountsPanel,m_saAccountPassword,m_saAccountPasswordValue);
        addRow(m_accountsPanel,m_saConfirmPassword,m_saConfirmPasswordValue);


        addDummy(m_accountsPanel);
        return m_accountsPanel;
    }

   protected JPanel getWindowsAccountsPanel(){
       m_accountsPanel = new JPanel( new GridBagLayout() );
        addRow(m_accountsPanel,m_titleLabel,m_administratorName);
        addRow(m_accountsPanel, m_accountPassword, m_accountPasswordValue);
        addRow(m_accountsPanel,m_confirmPassword,m_confirmPasswordValue);
       addRow(m_accountsPanel, m_saUserName, m_saUserNameValue);
       addRow(m_accountsPanel,m_saAccountPassword,m_saAccountPasswordValue);
        addRow(m_accountsPanel,m_saConfirmPassword,m_saConfirmPasswordValue);

        addDummy(m_accountsPanel);
        return m_accountsPanel;

    }

    /**
     * Two-column row: the label and a field that takes the rest of the row.
     */
    public void addRow( JPanel p, JComponent label, JComponent textfield ) {
        addRow(p, label, textfield, null );
    }

     /**
      * The label gets gridwidth 1 and weight 0. Without a third component, the field gets
      * gridwidth 0 (GridBagConstraints.REMAINDER) and weightx 1.0, ending the row. With one, the
      * field gets width 1 and weight 0, and the third component gets REMAINDER and weightx 1.0.
      * Every component has a top inset of 10.
      */
     public void addRow( JPanel p, JComponent label, JComponent textfield, JComponent textfield1 ) {
        p.add(label, Utilities.getConstraints(gridBagConstraints, -1, -1, 1, 1,0.0, 0.0, GridBagConstraints.WEST,
                                              GridBagConstraints.NONE, new Insets(10, 10, 0, 0)));
        p.add(textfield, Utilities.getConstraints(gridBagConstraints, -1, -1, (textfield1 == null) ? 0 : 1, 1,
                                                  (textfield1 == null) ? 1.0 : 0.0, 0.0, GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE, new Insets(10, 10, 0, 10)));
        if( textfield1 != null ) {
            p.add(textfield1, Utilities.getConstraints(gridBagConstraints, -1, -1,
                                                       GridBagConstraints.REMAINDER, 1,1.0, 0.0, GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE, new Insets(10, 0, 0, 10)));
        }
    }
    @Override
    public void update(Observable observable, Object obj) {
        GUIMessageIterator iterator = (GUIMessageIterator)obj;

        //only change request results will contain the header type of 1024
        if(iterator.getSubType() == 1024){
            processResponseReturnMessage(iterator);
        }else{
            processInstanceReturnMessage(iterator);
        }
    }

    /**
     * For each response item it resets the cursor and acts on the id. An id of 1 refreshes the
     * node and disposes the dialog; an id of 0 shows the returned text and keeps the dialog open.
     * FAILED_CONNECTIVITY asks the user and closes only on No. Any other id refreshes and
     * disposes. The refresh and dispose calls go through SwingUtilities.invokeLater so they run on
     * the event thread.
     */
    public synchronized void processResponseReturnMessage(GUIMessageIterator iterator) {
        switch(iterator.getType()){
           case GUIMessage.DATA:

                int count = 0;
                try {
                    int noOfItems = iterator.getNoOfItems();
                    Object[] noItems = {"Number of items="+noOfItems};
                    Logger.instance().println(noItems);
                                while(iterator.next() ){
                          int itemType = iterator.getItemType();
                          iterator.getItemSize();
                             // response text item
                             if(itemType == GUIServer.RESPONSE_ITEM){

                                 resetFullBusyCursor();
                                 IdNameItem response = iterator.getIdNameItem();
                                 Object[] args = {"RESPONSE_ITEM id = " + response.getId() + " Name = " + response.getName()};
                                 Logger.instance().println(args);

                                  //no error, modifying the instance was a success
                                     if(response.getId() == 1) {
                                         SwingUtilities.invokeLater(() -> { m_instanceNode.gumRefresh(); dispose(); });
                                      }else if(response.getId() == 0){
                                          Utilities.showErrorMessage(this,response.getName());
                                      }else if(response.getId() == FAILED_CONNECTIVITY){
                                         SwingUtilities.invokeLater(new Runnable(){
                                             @Override
                                             public void run() {
                                                  // Answering Yes leaves the dialog open with the
                                                  // user's edits, so OK can send them again.
                                                  if(Utilities.showYesNoMessage(SybaseInstancePropertyDialog.this,
                                                     response.getName() + "\n" + SybaseStringBank.Do_u_want_to_modify_properties_again.getI18n(),
                                                     StringBank.WARNING.getI18n()) == JOptionPane.NO_OPTION) {
                                                      m_instanceNode.gumRefresh();
                                                      dispose();
                                                  }
                                             }
                                         });

                                       }else{ //some other error
                                          SwingUtilities.invokeLater(() -> { m_instanceNode.gumRefresh(); dispose(); });
                                      }
                             }else if(itemType == UTFOuputStream.END_ITEM){ // end item
                                  iterator.discard();

                              }

                  // Progress is computed before count is incremented, so four items give 0, 25, 50
                  // and 75. If noOfItems is 0 and an item still arrives, the division throws
                  // ArithmeticException, which the catch below logs before resetting the cursor.
                  RuntimeContext.instance().getStatusBar().setProgress(100*count/noOfItems);
                  count++;
                  }

                }catch(Exception ex){
                    Object[] args = {ex};
                    Logger.instance().println(args);
                    resetFullBusyCursor();
                }
                break;
            // Only the progress bar is reset here; the cursor was already reset when the response
            // item arrived.
            case GUIMessage.END:
                RuntimeContext.instance().getStatusBar().setProgress(0);
                break;
    		default: break;
     	}
    }
    /**
     * Most item types are only read and logged. Only the backup server id item, which goes into
     * m_instanceData, and the backup server items, which go into the combo model, change any
     * state. END then selects the stored server and resets the cursor and the progress bar.
     */
    public void processInstanceReturnMessage(GUIMessageIterator iterator) {
        switch(iterator.getType()){
           case GUIMessage.DATA:

                int count = 0;
                try {
                    int noOfItems = iterator.getNoOfItems();
                    String ocsHomePath = null;
                    String aseHomePath = null;
                    Object[] noItems = {"Number of items="+noOfItems};
                    Logger.instance().println(noItems);

                           while(iterator.next() ){
                          int itemType = iterator.getItemType();
                          int itemSize = iterator.getItemSize();
                          Object[] args = {"Item Type = " + itemType + " Item Size = " + itemSize};
                          Logger.instance().println(args);
                             if(itemType == BrowseItem.INSTANCE_ITEM){

                                   IdNameItem item = iterator.getIdNameItem();
                                   Object[] args1 = {"SYBASE_SERVER_NAME_ITEM Id = " + item.getId() + " Name = " + item.toString()};
                                  Logger.instance().println(args1);
                                }else if(itemType == SybaseInstanceData.SYBASE_HOME_ITEM){
                                    String path = iterator.getUTFString();
                                    Object[] args1 = {"SYBASE_HOME_ITEM = " + path};
                                    Logger.instance().println(args1);
                                }else if(itemType == SybaseInstanceData.SYBASE_ASE_ITEM){
                                    aseHomePath = iterator.getUTFString();
                                    Object[] args1 = {"SYBASE_ASE_ITEM = " + aseHomePath};
                                    Logger.instance().println(args1);
                                }else if(itemType == SybaseInstanceData.SYBASE_OCS_ITEM){
                                    ocsHomePath = iterator.getUTFString();
                                    Object[] args1 = {"SYBASE_OCS_ITEM = " + ocsHomePath};
                                    Logger.instance().println(args1);
                                }
                                else if(itemType == SybaseInstanceData.SYBASE_SA_USER_ITEM){
                                    String saUserName  = iterator.getDecryptedUTFString();
                                    Object[] args1 = {"SYBASE_SA_USER_ITEM = " + saUserName};
                                    Logger.instance().println(args1);
                                }else if(itemType ==  SybaseInstanceData.SYBASE_UNIX_USER_ITEM){
                                    String unixUser = iterator.getDecryptedUTFString();
                                    Object[] args1 = {"SYBASE_UNIX_USER_ITEM = " + unixUser};
                                    Logger.instance().println(args1);
                                }
                                else if(itemType ==  SybaseInstanceData.SYBASE_NT_USER_NAME_ITEM){
                                    String ntUser = iterator.getDecryptedUTFString();
                                    Object[] args1 = {"SYBASE_NT_USER_NAME_ITEM = " + ntUser};
                                    Logger.instance().println(args1);
                                }
                                else if(itemType ==  SybaseInstanceData.SYBASE_VERSION_ITEM){
                                    String versionString = iterator.getUTFString();
                                    Object[] args1 = {"SYBASE_VERSION_ITEM = " + versionString};
                                    Logger.instance().println(args1);
                                }

                                else if(itemType ==  SybaseInstanceData.SYBASE_PAGE_SIZE_ITEM){
                                    int pgSize = iterator.readInt();
                                    Object[] args1 = {"SYBASE_PAGE_SIZE_ITEM = " + pgSize};
                                    Logger.instance().println(args1);
                                }
                                else if(itemType ==  SybaseInstanceData.SYBASE_BLOCK_SIZE_ITEM){
                                    int blockSize = iterator.readInt();
                                    Object[] args1 = {"SYBASE_BLOCK_SIZE_ITEM = " + blockSize};
                                    Logger.instance().println(args1);
                                }
                                else if(itemType ==  7501){
                                    int control = iterator.readInt();
                                    Object[] args1 = {"CONTROL_SET_ITEM = " + control};
                                    Logger.instance().println(args1);
                                }

                                else if(itemType ==  SybaseInstanceData.SYBASE_BACKUP_SERVER_ID_ITEM){ // backup server id
                                    int backupServerId = iterator.readInt();
                                    // An id of 0 or less is ignored. A positive id is kept with an
                                    // empty name, because only the numeric id is needed to find
                                    // the full entry in the combo box later.
                                    if(backupServerId>0){
                                        SybaseBackupServerData backupServer = new SybaseBackupServerData();
                                        backupServer.setServerId(new IdNameItem(backupServerId, UTF8String.emptyString));
                                        m_instanceData.addSybaseBackupServer(backupServer);
                                    }

                                }else if (itemType == SybaseInstanceData.SYBASE_BACKUP_SERVER_ITEM){ // backup server
                                     SybaseBackupServerData backupServer = iterator.getSybaseBackupServer();
                                    ((SortedComboBoxModel)m_defaultSPComboBox.getModel()).addElement(backupServer);
                                 }else if(itemType == UTFOuputStream.END_ITEM){
                                  iterator.discard();
                                  Object[] args1 = {"END_ITEM"};
                                  Logger.instance().println(args1);
                              }
                              RuntimeContext.instance().getStatusBar().setProgress(100*count/noOfItems);
                              count++;
                          }


                }catch(Exception ex){
                    ex.printStackTrace();

                }
                break;
            case GUIMessage.END:
                setBackupServerList();
                resetFullBusyCursor();
                RuntimeContext.instance().getStatusBar().setProgress(0);
                break;
    		default: break;
     	}
    }

    /**
     * A linear search of the combo model by numeric server id. It returns null when the model is
     * empty or no entry matches.
     */
    private SybaseBackupServerData getSelectedBackupServerFromList(int backupServerId){

                       if(((SortedComboBoxModel)m_defaultSPComboBox.getModel()).getSize() > 0){

                           int maxbackupServers = ((SortedComboBoxModel)m_defaultSPComboBox.getModel()).getSize();
                           for(int serverCount =0; serverCount < maxbackupServers; serverCount++){
                              SybaseBackupServerData backupServerData = (SybaseBackupServerData)((SortedComboBoxModel)m_defaultSPComboBox.getModel()).getElementAt(serverCount);
                               if(backupServerData.getServerId().getId() == backupServerId){
                                   return backupServerData;
                               }
                           }
                       }
            return null;

      }

    /**
     * An empty model disables both the label and the combo box. Otherwise it selects the server
     * whose id matches the first stored id, or selects null when that id is not in the model, and
     * then clears the stored list. With no stored id, nothing is selected.
     */
    private void setBackupServerList(){
            if(((SortedComboBoxModel)m_defaultSPComboBox.getModel()).getSize() ==0){
                 m_backupServerLabel.setEnabled(false);
                 m_defaultSPComboBox.setEnabled(false);
                 return;
             }
        if(m_instanceData.getBackupServerList() !=null && m_instanceData.getBackupServerList().size() >0){
            int backupServerId = ((SybaseBackupServerData)m_instanceData.getBackupServerList().get(0)).getServerId().getId();
             SybaseBackupServerData backupServer = getSelectedBackupServerFromList(backupServerId);
             m_defaultSPComboBox.setSelectedItem(backupServer);
             m_instanceData.clearSybaseBackupServerList();

         }else
            m_defaultSPComboBox.setSelectedItem(null);



    }


    /**
     * Each instance carries its own dialog title and browse source id; folderOnly is true only for
     * the shared memory directory.
     */
    private class BrowseAction extends AbstractAction{

        private String title;
        private int browseSourceId;
        boolean folderOnly = false;

        public BrowseAction(String title, int browseType){
            super(StringBank.BROWSE.getI18n());

            this.title = title;
            this.browseSourceId = browseType;
            if(browseSourceId == BROWSE_SYBASE_SHARED_MEM_DIR_PATH) //the shared memory has to be a folder
                folderOnly = true;
        }

        @Override
        public void actionPerformed(ActionEvent ae){
                // The source id is recorded before the dialog opens, so that setSrcPath, called
                // back through BrowseString, fills the right field.
                m_sourceIdForBrowse = browseSourceId;

                // Looks up the client node by client id, as initComponents does, and passes it to
                // the browse dialog.
                ClientNode clientNode = (ClientNode)ClientsNode.instance(getContext()).getChildOfId(m_instanceData.getAppId().getClientId());

                // This dialog is passed as the BrowseString that receives the chosen path. The
                // last argument is 19 for a Unix client and 1 otherwise.
                new ClientBrowseDialog(false, SybaseInstancePropertyDialog.this, clientNode, 0,
                                       1025,
                                       0, title,
                                       folderOnly,
                                       (m_isUnixOS ? 19 : 1)).setVisible(true);
        }
    }//end of inner class


    ////////////////////////////////////////////////////////
    //implementation of the BrowseString interface
    @Override
    public void setSrcPath(Object path) {
        String sourcePath = path.toString();
        if(sourcePath == null) return;

        switch(m_sourceIdForBrowse){
             case BROWSE_OCS_PATH:
                 m_ocsHomeValue.setText(sourcePath);
                 break;
             case BROWSE_ASE_PATH:
                 m_aseHomeValue.setText(sourcePath);
                 break;
            case BROWSE_SYBASE_HOME_PATH:
                 m_sybaseHomeValue.setText(sourcePath);
                 break;
            case BROWSE_SYBASE_CONFIG_FILE_PATH:
                 m_sybaseConfigFileValue.setText(sourcePath);
                 break;
            case BROWSE_SYBASE_SHARED_MEM_DIR_PATH:
                 m_sybaseSharedMemDirValue.setText(sourcePath);
                 break;
            default:
                return;

        }
    }
///////////////////////////////////////////////////////////
    @Override
    public IContext getContext() {
        return m_instanceNode.getContext();
    }

}
