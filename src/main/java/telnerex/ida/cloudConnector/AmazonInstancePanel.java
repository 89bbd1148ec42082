/*
 * Builds a Swing form bound to an AmazonInstanceInfo. The form collects a region endpoint, one of
 * three authentication modes (IAM role, access/secret keys or STS role) and, optionally, an admin
 * instance for cross-account access. Listeners on the radio buttons enable, hide, relabel and
 * clear the key fields. When a CreatePseudoClientRequest is given, the listeners also write the
 * matching changes into that request's nested AmazonInstanceInfo. The admin-instance combo loads
 * the CommCell's Amazon VSA clients on its first popup and then reuses that list. isUserInputValid
 * checks the key fields, and updateCVTask nulls keys that must not be sent.
 */
package telnerex.ida.cloudConnector;

import telnerex.bizdata.ClientsUtil;
import telnerex.client.VSClientCreationDialog;
import telnerex.commcell.CommCellAware;
import telnerex.components.Utilities;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.binder.forms.BindingPanel;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.TogglePanel;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.idas.IdasStringBank;
import telnerex.ida.sql.SqlStringBank;
import telnerex.msgs.App.AmazonInstanceInfo;
import telnerex.msgs.App.CreatePseudoClientRequest;
import telnerex.msgs.App.VSAVirtualClientInfo;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.CvEntities.InstanceEntity;
import telnerex.msgs.CvEntities.PermissionEntity;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Amazon instance related UI components to capture auth/instance ID and other related information
 * @see AmazonInstanceInfo
 */
public class AmazonInstancePanel extends BindingPanel implements AmazonInstanceInfo.Fields, CommCellAware
{
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to CommCellAware.ASSIGNED and is the context GetAWSVSAClients hands to ClientsUtil.
	 */
	private IContext context		= CommCellAware.ASSIGNED;
	/**
	 * Null until the admin combo first opens, then reused, so later popups do not query the
	 * clients again.
	 */
	private Vector<InstanceEntity> amazonClients = null;
	private JRadioButton stsRole ;
	private boolean hideAdminAccount;
	private boolean showDummyPassword;
	private JRadioButton accessAuthRadioButton;
	private JRadioButton iamAuthRadioButton;
	private AmazonInstanceInfo instInfo;
	private JTextField accessTf; 
	private JTextField secretTf; 
	/**
	 * True when the bound access key was empty at construction; in that case isUserInputValid also
	 * demands a secret, while an entry that already had a key may leave the secret empty.
	 */
	private boolean noAccessKeySaved=false;
	/**
	 * May be null, as with the first constructor; then the panel is never treated as an Amazon SQL
	 * client and no priority panel is touched.
	 */
	private VSClientCreationDialog _vsDialog;
	
	public AmazonInstancePanel(AmazonInstanceInfo instInfo, boolean hideAdminAccount, boolean showDummyPassword) 
	{
		// Without a dialog or request, the listeners only change the UI, and the region stays
		// empty until the field loses focus.
		this(instInfo, null,null,hideAdminAccount, showDummyPassword,false);
	}
	
	public AmazonInstancePanel(AmazonInstanceInfo instInfo, VSClientCreationDialog vsDialog, CreatePseudoClientRequest req) 
	{
		// Form for client creation: the admin account option can show, no placeholder secret is
		// used and an empty region starts as "default".
		this(instInfo, vsDialog,req,false,false,true);
	}
	
	public AmazonInstancePanel(final AmazonInstanceInfo instInfo,final VSClientCreationDialog vsDialog, final CreatePseudoClientRequest req, boolean hideAdminAccount, boolean showDummyPassword, boolean isDefaultRegionToBePopulated) 
	{
		super(instInfo);
		this._vsDialog = vsDialog;
		this.instInfo = instInfo;
		this.hideAdminAccount = hideAdminAccount;
		this.showDummyPassword = showDummyPassword;
		accessTf = UIFactory.createTextField(model.getModel("accessKey")); 
		secretTf = UIFactory.createCVPasswordField(model.getModel("secretkey")); 
		// Read before the placeholder is set below, so it reflects only the value bound from
		// instInfo.
		noAccessKeySaved = accessTf.getText().isEmpty();
		// An existing key with showDummyPassword fills the secret field with placeholder text so
		// it looks set; updateCVTask recognises that exact text and drops it.
		if(!(accessTf.getText().isEmpty()) && showDummyPassword)
			secretTf.setText("CVS123Sys41");
		secretTf.setPreferredSize(new Dimension(250, 20));
		
		JTextField regionTf = UIFactory.createTextField(model.getModel("regionEndPoints")); 
		
		if(regionTf.getText().isEmpty() && isDefaultRegionToBePopulated )
		{
			regionTf.setText("default");
		}

		// An emptied region field is reset to "default" whenever focus leaves it.
		regionTf.addFocusListener( new FocusListener()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				if(regionTf.getText().isEmpty() )
				{
					regionTf.setText("default");
				}
				
			}
			@Override
			public void focusGained(FocusEvent e)
			{
				
			}
		});
		
		add(new JLabel(getLabel("regionEndPoints") + ":"), LayoutUtils.getLeftConstraints(1, 1, false));
		add(regionTf, LayoutUtils.getRightConstraints(17, true, 38, 1, 1));
		/*
		*  Show note at the region endpoint. 
		*/
		JLabel region_endpoint_note = new JLabel(IdasStringBank.Region_EndPoint_Note.getI18n());
		region_endpoint_note.setEnabled(false);
		add(region_endpoint_note, LayoutUtils.getRightConstraints(17, true, 75, 1, 1));
		
		final ButtonGroup authGroup = new ButtonGroup();
		JPanel authPanel = new JPanel(new GridBagLayout());
		JPanel borderPanel = new JPanel(new GridBagLayout());
		JPanel bPanel = new JPanel(new GridBagLayout());
		final JLabel accessLabel = new JSLabel(getLabel("accessKey"));
		String secretKeyLabel = getLabel("secretkey");
		final JLabel secretLabel = new JSLabel(secretKeyLabel);
		// Only this button is created through UIFactory with the useIamRole model; the other two
		// share its ButtonGroup, so picking either one deselects it.
		iamAuthRadioButton = UIFactory.createRadioButton(model.getModel("useIamRole"), authGroup, getLabel("useIamRole"));
		accessAuthRadioButton = new JRadioButton(IdasStringBank.Amazon_Access_Secret_Auth.getI18n());
		authGroup.add(accessAuthRadioButton);
		stsRole = new JRadioButton(IdasStringBank.STS_ROLE.getI18n());
		authGroup.add(stsRole);
		
		LayoutUtils.addRow(authPanel, new JComponent[]{accessLabel, accessTf}, 16, true);
		LayoutUtils.addRow(authPanel, new JComponent[]{secretLabel, secretTf}, 16, true);
		
		
		/* Auth type choice is not shown for Amazon SQL clients */
		if(_vsDialog == null || _vsDialog.getTriggerMenuAction()==null || !_vsDialog.getTriggerMenuAction().equalsIgnoreCase(SqlStringBank.AMAZON_SQL.getI18n())){
			// The choice buttons are omitted when the dialog's trigger menu action matches the
			// Amazon SQL label (ignoring case); then only the key fields appear.
			LayoutUtils.addRow(borderPanel, new JComponent[]{iamAuthRadioButton, accessAuthRadioButton, stsRole}, 2, true);
		}
		LayoutUtils.addRow(borderPanel, new JComponent[]{authPanel}, 2, true);
		LayoutUtils.addRow(bPanel, new JComponent[]{borderPanel}, 2, true);
		bPanel.setBorder(new TitledBorder(IdasStringBank.Amazon_Auth_Type.getI18n()+ ":"));
		LayoutUtils.addRow(this, new JComponent[]{bPanel}, 2, true);
		
		// Initial mode comes from the IAM flag: if it is not set, access keys are selected, so STS
		// is never the starting mode; if it is set, the key fields start disabled.
		if(!iamAuthRadioButton.isSelected())
		{
			accessAuthRadioButton.setSelected(true);
		}
		else
		{
			accessTf.setEnabled(false);
			secretTf.setEnabled(false);
			accessLabel.setEnabled(false);
			secretLabel.setEnabled(false);
		}
		
		// Runs on a user click, not on the programmatic selection above; it clears both fields
		// and, when a request exists, its access key and secret (an empty byte array).
		iamAuthRadioButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(((JRadioButton)e.getSource()).isSelected()){
					accessTf.setText("");
					secretTf.setText("");
					if(req != null){
						req.getClientInfo().getVirtualServerClientProperties().getVirtualServerInstanceInfo().getAmazonInstanceInfo().setAccessKey("");
						req.getClientInfo().getVirtualServerClientProperties().getVirtualServerInstanceInfo().getAmazonInstanceInfo().setSecretkey(new byte[0]);
					}
					accessTf.setEnabled(false);
					secretTf.setEnabled(false);
					accessLabel.setEnabled(false);
					secretLabel.setEnabled(false); 
				}
			}
		});
	
		// Re-enables the fields and labels that choosing the IAM role disabled.
		accessAuthRadioButton.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if(accessAuthRadioButton.isSelected())
				{
					accessTf.setEnabled(true);
					secretTf.setEnabled(true);
					accessLabel.setEnabled(true);
					secretLabel.setEnabled(true);
				}
			}
		});
		
		// STS reuses the access field for the ARN: the label changes, both fields and the
		// request's secret are cleared and the secret row is hidden. Enabling is needed because
		// IAM may have disabled the field; leaving STS restores the label and shows the secret
		// row.
		stsRole.addItemListener(e -> {
			if(stsRole.isSelected())
			{
				accessLabel.setText(IdasStringBank.ARN.getI18n());
				secretTf.setText("");
				accessTf.setText("");
				if(req != null){
					req.getClientInfo().getVirtualServerClientProperties().getVirtualServerInstanceInfo().getAmazonInstanceInfo().setSecretkey(new byte[0]);
				}
				secretLabel.setVisible(false);
				secretTf.setVisible(false);
				accessTf.setEnabled(true);
				accessLabel.setEnabled(true);
			}
			else {
				accessLabel.setText(getLabel("accessKey"));
				secretLabel.setVisible(true);
				secretTf.setVisible(true);
			}
		});
		
		// The cross-account section is added only when it is not hidden, the feature is enabled
		// and the client is not Amazon SQL.
		if(!hideAdminAccount && Utilities.isAmazonCrossAccountEnabled() && !isAmazonSqlClient()) {
			final JCheckBox cb = UIFactory.createCheckBox(model.getModel("enableAdminAccount"),
					getLabel("enableAdminAccount"));
			final JComboBox  cb_clients = new JComboBox();
			TogglePanel togglePanel = new TogglePanel(cb);
			LayoutUtils.addRow(togglePanel, new JComponent[]{new JLabel(getLabel("adminInstanceId")), cb_clients}, 2, true);
			LayoutUtils.addRow(this, new JComponent[]{togglePanel}, 2, true);
			// Checking the admin account forces key-based auth: access keys are chosen unless keys
			// or STS already are, and IAM is disabled until the box is cleared.
			cb.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					if(cb.isSelected())
					{
						if(!accessAuthRadioButton.isSelected() && !stsRole.isSelected())
							accessAuthRadioButton.setSelected(true);
						iamAuthRadioButton.setEnabled(false);
						stsRole.setEnabled(true);
					}
					else
					{
						iamAuthRadioButton.setEnabled(true);
						stsRole.setEnabled(true);
					}
				}
			});
			cb.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Tells the dialog's priority panel whether the admin account is checked.
					if(_vsDialog!=null && _vsDialog.getPriorityPanel()!=null){
						_vsDialog.getPriorityPanel().DisableComponents(cb.isSelected());
					}
				}
			});
		
			cb_clients.addPopupMenuListener(new PopupMenuListener() {
				@Override
				public void popupMenuCanceled(PopupMenuEvent arg0) {
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
					// When the list closes, the chosen instance's id is copied into the request as
					// the admin instance id.
					if(cb_clients != null && cb_clients.getSelectedItem() != null && cb_clients.getSelectedItem() instanceof InstanceEntity ) {
						InstanceEntity selected = (InstanceEntity) cb_clients.getSelectedItem();
						if(req != null)
							req.getClientInfo().getVirtualServerClientProperties().getVirtualServerInstanceInfo().getAmazonInstanceInfo().setAdminInstanceId(selected.getInstanceId());
					}
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
					// The model is rebuilt on every open, so the current selection is saved first
					// and restored afterwards.
					InstanceEntity selected = null; 
					if(cb_clients.getSelectedItem() instanceof InstanceEntity )
						selected = (InstanceEntity) cb_clients.getSelectedItem();
					Vector<InstanceEntity> amazonVsaClients = GetAWSVSAClients();
					cb_clients.setModel(new DefaultComboBoxModel<>(amazonVsaClients));
					if(selected != null)
						cb_clients.setSelectedItem(selected);
				}
			});
			// Shows each InstanceEntity by its client name; any other value keeps the default
			// rendering.
			cb_clients.setRenderer(new DefaultListCellRenderer() {
				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
							cellHasFocus);
					if (value instanceof InstanceEntity)
						cell.setText(((InstanceEntity) value).getClientName());
					return cell;
				}
			});

		}
	}
	
	public boolean isAmazonStsRole() {
		// Also guards against stsRole being null.
		return stsRole != null && stsRole.isSelected();
	}
	
	public IContext getContext()
	{
		return context;
	}
	
	/**
	 * Gets Amazon VSA clients available on the commcell
	 * @return {@link InstanceEntity} list
	 */
	private Vector<InstanceEntity> GetAWSVSAClients()
	{
		// Returns the cached vector, including an empty one, so a later popup does not reload.
		if(amazonClients != null) {
			return amazonClients;
		}
		amazonClients = new Vector<>();
		PermissionEntity requiredPermission = new PermissionEntity();
		// Only clients the user holds the dialog's admin-account permission on are requested.
		requiredPermission.setCategoryId(VSClientCreationDialog.getSelectAdmindAccountPermissionId());
		List<VSAVirtualClientInfo> clients = ClientsUtil.getInstance(getContext()).GetVSAVirtualClientsForUser(VSVendor.AMAZON, requiredPermission);
		for (VSAVirtualClientInfo vsaClientInfo : clients) {
			// Tenant clients (flag equal to 1) are left out of the admin choices.
			if(vsaClientInfo.getIsTenantClient() == 1)
				continue;
			amazonClients.add(vsaClientInfo.getInstance());
		}
		return amazonClients;
	}
	
	public boolean isAmazonSqlClient() {
		// Same label test used at construction to hide the auth choice, with an extra empty check
		// on the action.
		if (_vsDialog != null && _vsDialog.getTriggerMenuAction()!=null && !_vsDialog.getTriggerMenuAction().isEmpty()
				&& _vsDialog.getTriggerMenuAction().equalsIgnoreCase(SqlStringBank.AMAZON_SQL.getI18n())) {
			return true;
		}
		return false;
	}
	
	@Override
	public void updateCVTask()
	{
		// In IAM mode both keys are nulled so no credentials go out with the task.
		if(iamAuthRadioButton.isSelected())
		{
			instInfo.setSecretkey(null);
			instInfo.setAccessKey(null);
		}
		/*
		 * Case when the password was only available on the UI as a place holder and user
		 * didn't really try to change the password...in that case sending a 
		 * CVS123Sys41 to the platform layer will corrupt the password that was 
		 * actually saved
		 */
		else if (showDummyPassword && secretTf.getText().equals("CVS123Sys41")) {
			// The access key is still sent; only the placeholder secret is withheld.
			instInfo.setSecretkey(null);
		}
	}
	
	@Override
	public boolean isUserInputValid()
	{
		// Only access-key mode is checked. For example, a new entry with a key but an empty secret
		// fails with the secret error, while an entry that had a saved key passes with an empty
		// secret.
		if(accessAuthRadioButton.isSelected()){
			if(accessTf.getText().isEmpty()){
				Utilities.showErrorMessage(CloudConnectorStringBank.Invalid_Access_Key.getI18n());
				return false;
			}
			else if (secretTf.getText().isEmpty() && noAccessKeySaved ) {
				Utilities.showErrorMessage(CloudConnectorStringBank.Invalid_Secret_Key.getI18n());
				return false;
			}
		}
		return true;
	}
}
