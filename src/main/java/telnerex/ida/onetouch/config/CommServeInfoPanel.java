/*
 * Edits the CommServe section of a response file bean through a Swing form. The form holds a host
 * name bound to the bean, a read-only client name and an editable IP combo filled by resolving
 * that host name. On non-AIX platforms it adds a credentials dialog, plus a client group combo on
 * Windows and Linux. It adds a failover-cluster checkbox when the first VM option's vendor is
 * Microsoft. constructUI must run before isUserInputValid or updateCVTask, since both dereference
 * csIpAddressCB. isUserInputValid checks host name, IP, credentials and group in that order, then
 * calls updateCVTask to write the IP and checkbox state back before deferring to the superclass.
 */
package telnerex.ida.onetouch.config;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.list.SelectionInList;

import telnerex.client.ClientStringBank;
import telnerex.clientgroup.GroupNode;
import telnerex.components.Utilities;
import telnerex.cte.binder.builder.UIFactory;
import telnerex.cte.binder.forms.BindingPanel;
import telnerex.cte.component.IPTextField;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.util.Logger;
import telnerex.frame.BaseFrame;
import telnerex.ida.IdaStringBank;
import telnerex.ida.idas.IdasStringBank;
import telnerex.msgs.Common.VSVendor;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.msgs.CvEntities.EntityType;
import telnerex.msgs.Ida.VMOpReq;
import telnerex.msgs.ResponseFile.CommServeInfo;
import telnerex.msgs.ResponseFile.Platform;
import telnerex.msgs.ResponseFile.ResponseFileBean;
import telnerex.msgs.TMMsg.SubTaskInfo;
import telnerex.msgs.TMMsg.VMProvisioningOption;
import telnerex.treenode.CommNetTreeNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

/**
 * Panel for Commserve details
 */
class CommServeInfoPanel extends BindingPanel implements CommServeInfo.Fields {

	private static final long		serialVersionUID=1L;
	/**
	 * The editor's text, not a list item, is what validation and updateCVTask read, so a typed
	 * address counts even if it was never in the list.
	 */
	CsIpJComboBox					csIpAddressCB;
	/**
	 * Stays null when addClientGroupPanel is not run or finds no groups, and isUserInputValid then
	 * skips the group check.
	 */
	JComboBox						clientGroupNameCB;
	private final SubTaskInfo		subTaskInfo;
	private ResponseFileBean		responseFileBean;
	private OneTouchConfigurerParams params;
	/**
	 * Null on AIX, where no credentials dialog is built, and isUserInputValid tolerates that.
	 */
	UserCredentialsDialog			UserCredentials;
	/**
	 * Bound through a PropertyAdapter to the bean's hostName, so typing updates the bean directly.
	 */
	JTextField						csHostName;
	/**
	 * Only added to the form for a Microsoft first VM option, yet updateCVTask writes its state to
	 * any first VM option.
	 */
	private JCheckBox				registerFailoverClusterCB = new JCheckBox(
			IdasStringBank.Register_Failover_Cluster_1.getI18n());

	/**
	 * Acts as its own renderer and editor so that list cells and the edit field both display
	 * through IPTextField.
	 */
	class CsIpJComboBox extends JComboBox implements ListCellRenderer, ComboBoxEditor {
		protected IPTextField		editor;

		public CsIpJComboBox(Object[] items) {
			super(items);
			this.editor = new IPTextField();
			setEditable(true);
			setRenderer(this);
			setEditor(this);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Builds a new IPTextField for every painted cell, holding the value's text.
			IPTextField iptxtfield = new IPTextField(value.toString());

			if (cellHasFocus || isSelected) {
				iptxtfield.setBorder(new LineBorder(Color.DARK_GRAY));
			} else {
				iptxtfield.setBorder(null);
			}
			return (iptxtfield);
		}

		@Override
		public Object getItem() {
			// Returning the typed text makes the combo's selected item follow what the user
			// enters.
			return this.editor.getText();
		}

		@Override
		public void selectAll() {
			// Only moves focus to the editor; the existing text is not selected.
			editor.requestFocus();
		}

		@Override
		public void setItem(Object anObj) {
			// A null item clears the field instead of showing the text "null".
			if (anObj != null)
				editor.setText(anObj.toString());
			else
				editor.setText("");
		}

		@Override
		public Component getEditorComponent() {
			this.editor.setBorder(null);
			return editor;
		}

		public String getSelectedIp() {
			return editor.getText();
		}

		@Override
		public void actionPerformed(ActionEvent arg0) {
		}
	}

	public CommServeInfoPanel(ResponseFileBean responseFileBean, OneTouchConfigurerParams params) {
		// Uses a new SubTaskInfo, so the VM option checks in constructUI and updateCVTask see
		// whatever that object holds by default.
		this(responseFileBean, params, new SubTaskInfo());
	}

	public CommServeInfoPanel(ResponseFileBean responseFileBean, OneTouchConfigurerParams params,
			SubTaskInfo subTaskInfo) {
		// The superclass binds to the CommServeInfo, which getBean later returns through the
		// model.
		super(responseFileBean.getCsinfo());
		this.responseFileBean = responseFileBean;
		this.params = params;
		this.subTaskInfo = subTaskInfo;
	}

	/**
	 * Resolves the bean's host name with InetAddress.getAllByName, so a name with two addresses
	 * yields two strings. On UnknownHostException it logs and returns an empty array, leaving the
	 * combo empty but still editable.
	 */
	private String[] getHostIPList() {
		String[] result = {};
		try {
			InetAddress[] hostIpList = InetAddress.getAllByName(responseFileBean.getCsinfo().getCommservInfo()
					.getHostName());
			result = new String[hostIpList.length];
			for (int ip = 0; ip < hostIpList.length; ip++) {
				result[ip] = hostIpList[ip].getHostAddress();
			}
		} catch (UnknownHostException e) {
			Object[] errorMessage = { "Error: Unable to get host address list for the host name : "
					+ responseFileBean.getCsinfo().getCommservInfo().getHostName(),
					"Error message : " + e.getMessage() };
			Logger.instance().println(errorMessage);
		}
		return result;
	}

	public CommServeInfoPanel constructUI() {
		csIpAddressCB = new CsIpJComboBox(getHostIPList());
		// The prototype fixes the combo width whatever addresses are loaded.
		csIpAddressCB.setPrototypeDisplayValue("ABC DEF GHI JKLI JKL");
		csIpAddressCB.setEditable(true);
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(IdaStringBank.csDetails.getI18n()));

		csHostName = BasicComponentFactory.createTextField(new PropertyAdapter(getBean().getCommservInfo(),
				"hostName"));
		csHostName.setColumns(16);
		LayoutUtils.addRow(panel, new JComponent[] { new JSLabel(IdaStringBank.CommserveHostName.getI18n()),
				csHostName }, 15);
		// Falls back to the client name when the display name is empty.
		String csDisplayName = getBean().getCommservInfo().getDisplayName().isEmpty() ? getBean().getCommservInfo()
				.getClientName() : getBean().getCommservInfo().getDisplayName();
		LayoutUtils.addRow(panel, new JSLabel(IdaStringBank.CommserveClientName.getI18n()), new JSLabel(csDisplayName));
		LayoutUtils.addRow(panel, new JSLabel(getLabel("ip")), csIpAddressCB, false);

		LayoutUtils.fillRemaining(panel);
		LayoutUtils.addRow(this, panel);

		// AIX gets no client group or credentials UI; the client group UI is only for windows or linux.
		if (!OneTouchReponseFileUtils.isAixOsGroup(params.getPlatform())) {
			if (params.getPlatform() == Platform.WINDOWS || params.getPlatform() == Platform.LINUX) {
				addClientGroupPanel();
			}

			// The dialog edits the response file's credentials object, so its input lands in the
			// same bean.
			UserCredentials = new UserCredentialsDialog(params.getContext(), BaseFrame.instance(), responseFileBean
					.getCsinfo().getCreds(), true);
			UserCredentials.constructUI();
			LayoutUtils.addRow(this, new JComponent[] { UserCredentials }, 2, true);
		}

		// Only the first virtual machine option decides whether the checkbox is shown.
		VMProvisioningOption vmProvisioningOption = this.subTaskInfo.getOptions().getAdminOpts()
				.getVmProvisioningOption();

		if (vmProvisioningOption.getVirtualMachineOption().size() > 0) {

			VMOpReq vmOpReq = (VMOpReq) vmProvisioningOption.getVirtualMachineOption().get(0);

			if (vmOpReq.getVendor() == VSVendor.MICROSOFT) {
				LayoutUtils.addRow(this, registerFailoverClusterCB, true);
			}
		}
		LayoutUtils.fillRemaining(this);

		return this;
	}

	public void addClientGroupPanel() {

		// With no groups it returns before creating the combo, so neither a group row nor a group
		// check appears.
		List clientGroups = OneTouchUtils.loadClientGroups(params.getContext());
		if (clientGroups.size() == 0) {
			return;
		}
		// Index 0 holds the prompt, so three groups give four entries with names at indices 1 to
		// 3.
		String szTextValues[] = new String[clientGroups.size() + 1];

		szTextValues[0] = IdaStringBank.SELECT_FIREWALL_GROUP.getI18n();

		int i = 1;

		for (int j = 0; j < clientGroups.size(); j++) {
			ClientGroupEntity cgEntity = (ClientGroupEntity) clientGroups.get(j);
			szTextValues[i] = cgEntity.getClientGroupName();
			i++;
		}
		// Ties the combo's selection to the fwClientGroupName model property, so choosing a name
		// writes that property.
		final SelectionInList selectionList = new SelectionInList(szTextValues, model
				.getModel("fwClientGroupName"));
		clientGroupNameCB = BasicComponentFactory
				.createComboBox(selectionList, UIFactory.getI18nListCellRenderer());
		// Always true here, because the array holds the prompt plus at least one group.
		if (selectionList.getSize() > 0) {
			// Preselects a previously stored group name; otherwise the prompt at index 0 is
			// selected.
			if (this.model.getModel("fwClientGroupName").getValue() != null
					&& !"".equals(this.model.getModel("fwClientGroupName").getValue())) {
				clientGroupNameCB.setSelectedItem(this.model
						.getModel("fwClientGroupName").getValue());
			} else {
				clientGroupNameCB.setSelectedIndex(0);
			}

			// A source client whose parent is a GroupNode overrides the selection made just above
			// with that group's name.
			if (params != null && params.getSourceClientNode() != null
					&& params.getSourceClientNode().getParent() != null
					&& params.getSourceClientNode().getParent() instanceof GroupNode) {
				clientGroupNameCB.setSelectedItem(((GroupNode) (params.getSourceClientNode().getParent()))
						.getIdNameItem().getName());
			}

		}
		clientGroupNameCB.setPrototypeDisplayValue("ABC DEF GHI JKL MNO PQR STV WXYZ ABC DEF GHI JKL");
		LayoutUtils.addRow(this, new JSLabel(getLabel("fwClientGroupName")), clientGroupNameCB);
	}

	private ClientGroupEntity buildCGEntity(CommNetTreeNode treeNode) {
		// Throws ClassCastException for any node that is not a GroupNode.
		GroupNode groupNode = (GroupNode) treeNode;
		ClientGroupEntity cgEntity = new ClientGroupEntity();
		cgEntity.set_type_(EntityType.CLIENT_GROUP_ENTITY);
		cgEntity.setClientGroupId(groupNode.getId());
		cgEntity.setClientGroupName(groupNode.toString());
		return cgEntity;
	}

	private CommServeInfo getBean() {
		return (CommServeInfo) model.getBean();
	}

	@Override
	public void updateCVTask() {

		// The address is copied into the bean's IP only when the editor text is non-null.
		if (csIpAddressCB.getSelectedIp() != null) {
			getBean().getIp().setAddress(csIpAddressCB.getSelectedIp());
		}
		List vmOptions = this.subTaskInfo.getOptions().getAdminOpts().getVmProvisioningOption()
				.getVirtualMachineOption();
		// Copies the checkbox state whenever a VM option exists, even if the checkbox was never
		// shown.
		if (vmOptions.size() > 0) {
			((VMOpReq) vmOptions.get(0)).getVmInfo().setRegisterWithFailoverCluster(
					registerFailoverClusterCB.isSelected());
		}
		// Runs after the local writes so the superclass sees the updated IP and VM option.
		super.updateCVTask();
	}

	@Override
	public boolean isUserInputValid() {

		// A host name of only spaces counts as empty.
		if (csHostName != null && csHostName.getText().trim().length() <= 0) {
			Utilities.showErrorMessage(ClientStringBank.PleaseEnterHostName.getI18n());
			return false;
		}

		boolean validIpAddress = false;

		// Validity is judged by loading the text into a temporary IPTextField; a null text stays
		// invalid.
		if (csIpAddressCB.getSelectedIp() != null) {
			validIpAddress = new IPTextField(csIpAddressCB.getSelectedIp()).isValueValid();
		}

		if (!validIpAddress) {
			Utilities.showErrorMessage(IdaStringBank.ipAddressValidatin_Message.getI18n());
			return false;
		}

		if (UserCredentials != null) {
			if (!UserCredentials.isUserInputValid())
				return false;
		}
		// Slot 0 is the prompt, so leaving it selected counts as no group.
		if (clientGroupNameCB != null && (clientGroupNameCB.getSelectedItem() == null || clientGroupNameCB.getSelectedIndex() == 0)) {
			Utilities.showInfoMessage(IdaStringBank.clientGroupName_Message.getI18n(),
					IdaStringBank.clientGroupName.getI18n());
			return false;
		}

		// On success the bean is already updated, so callers see the data written.
		updateCVTask();
		return true;
	}
}
