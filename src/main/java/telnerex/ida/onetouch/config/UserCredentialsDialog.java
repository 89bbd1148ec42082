/*
 * Shows a panel for choosing the account stored in a response-file credential bean and writes the
 * chosen user name and encrypted password back into that bean. The constructor keeps the bean,
 * decides from its user name whether this is a domain login, and creates the two radio buttons.
 * constructUI builds the password panels over the defaultUserPass and newUserPass objects and lays
 * them out. isUserInputValid later reads those same objects, picking one by the radio selection,
 * and copies it into the bean.
 */
package telnerex.ida.onetouch.config;

import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.TitledComponent;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.EnumUtil;
import telnerex.ida.IdaStringBank;
import telnerex.ida.idas.vmw.UserPasswordPanel;
import telnerex.msgs.CVGui.GetEncryptedString;
import telnerex.msgs.Common.UserPassword;
import telnerex.msgs.Common.UserPasswordCreation;
import telnerex.msgs.ResponseFile.ResponseFileUserCredentials;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.RuntimeContext;
import telnerex.sys.UserLoginData;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class UserCredentialsDialog extends JPanel {
	private IContext context;
	JRadioButton useDefaultUser;
	JRadioButton createUser;

	UserPasswordPanel newUserPanel;
	UserPasswordPanel defaultUserPanel;

	UserPassword defaultUserPass = new UserPassword();
	UserPassword newUserPass = new UserPassword();
	CommCellRuntimeContext commCellContext = CommCellRuntimeContext.instance(RuntimeContext.instance().getMasterCSContext());
	ResponseFileUserCredentials userPasswordBean;
	private boolean isDomainLogin = false;
	private boolean allOptionUI = false;

	public UserCredentialsDialog(IContext context, Frame dialog, ResponseFileUserCredentials userPasswordBean,
			boolean allOptionUI) {
		this.userPasswordBean = userPasswordBean; 
		this.context = context; 
		String userName = userPasswordBean.getUserName();
		// A login counts as a domain login only when the name is non-empty and contains a
		// backslash, e.g. "CORP\backup" gives true and "backup" gives false.
		isDomainLogin = (!userName.equals("") && userName.indexOf("\\") >=0);
		this.allOptionUI = allOptionUI;
		EnumUtil.getI18n(UserPasswordCreation.USEDEFAULT);
		// The default option starts selected, so isUserInputValid takes the default branch unless
		// the user picks createUser.
		useDefaultUser = new JRadioButton(EnumUtil.getI18n(UserPasswordCreation.USEDEFAULT), true);
		createUser = new JRadioButton(EnumUtil.getI18n(UserPasswordCreation.CREATEUSER));

	}

	/**
	 * Uses the single-option layout, with allOptionUI false.
	 */
	public UserCredentialsDialog(IContext context, Frame dialog, ResponseFileUserCredentials userPasswordBean) { 
		this(context, dialog, userPasswordBean, false);
	}

	/**
	 * The default panel is seeded with the bean's user name, and its name field is disabled so
	 * only the password can be edited there.
	 */
	public void constructUI() { 
		this.setLayout(new GridBagLayout());
		JPanel userPassPanel = new JPanel();
		userPassPanel.setLayout(new GridBagLayout());

		UserLoginData data = new UserLoginData();
		data.setUser(userPasswordBean.getUserName());
		defaultUserPass.setUserName(userPasswordBean.getUserName());
		newUserPanel = new UserPasswordPanel(newUserPass, false);
		data.getUser();
		// The four-argument panel is used only for a plain local account, one that is neither an
		// SSO login nor a domain login.
		if(!data.isSSOLogin() && !isDomainLogin) {
			defaultUserPanel = new UserPasswordPanel(defaultUserPass, false, false, true);
		} else {
			defaultUserPanel = new UserPasswordPanel(defaultUserPass, false);
		}
		defaultUserPanel.setUserNameEnabled(false);

		// Disables the default panel's name field again whenever the default button's state
		// changes.
		useDefaultUser.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(final ItemEvent ev) {
				defaultUserPanel.setUserNameEnabled(false);
			}
		});

		ButtonGroup group = new ButtonGroup();
		group.add(useDefaultUser);
		group.add(createUser);

		// Without allOptionUI no radio button is shown, so useDefaultUser stays selected and the
		// new-user panel is never offered.
		if(!allOptionUI) {
			//hide user default radio button
			LayoutUtils.addRow(userPassPanel, defaultUserPanel, true);
		} else {
			LayoutUtils.addRow(userPassPanel, new TitledComponent(useDefaultUser, defaultUserPanel), true);
			LayoutUtils.addRow(userPassPanel, new TitledComponent(createUser, newUserPanel), true);
		}

		userPassPanel.setBorder(BorderFactory.createTitledBorder(IdaStringBank.specifyUserAccount.getI18n()));
		LayoutUtils.addRow(this, userPassPanel);
		LayoutUtils.fillRemaining(this);
	}

	/**
	 * Returns false only when the chosen credentials fail validation; a non-domain default account
	 * returns true without touching the bean.
	 */
	public boolean isUserInputValid() {
		//process user password.
		UserPassword selectedUser = null;
		if(useDefaultUser.isSelected()) {
			selectedUser = defaultUserPass;
		} else {
			selectedUser = newUserPass;
		}
		// a non-domain default user needs no credentials
		if (useDefaultUser.isSelected() && !isDomainLogin) {
			return true;
		}
		if (UserPasswordPanel.isValidUserNameAndPassword(selectedUser)) {
			GetEncryptedString getEncryptString = OneTouchReponseFileUtils.getEncryptedPassword(context, selectedUser);
			userPasswordBean.setUserName(selectedUser.getUserName());
			byte[] encryptedPassword = getEncryptString.getPassword();
			// If encryption yields no bytes, the bean gets the new name but keeps its previous
			// password fields; otherwise the password and the confirmation both receive the same
			// encrypted text.
			if (encryptedPassword != null) {  
				userPasswordBean.setConfirmPassword(new String(encryptedPassword));
				userPasswordBean.setPassword(new String(encryptedPassword));
			}
		} else {
			return false;
		}

		return true;
	}

}
