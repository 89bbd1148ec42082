/*
 * Extends the Informix instance property dialog with a Change button beside the user field and a
 * password held in memory for the site account. The constructor relabels the user field, positions
 * the button and picks the help topic for the General tab according to whether the instance is
 * new.
 */
package telnerex.ida.informix;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.dialog.ChangeSiteAccountInterface;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

public class InformixNTInstancePropertyDialog extends InformixInstancePropertyDialog implements
		ChangeSiteAccountInterface {
	
	JButton changeButton = new Utilities.NonDefaultButton();
	/**
	 * Set only through setPassword and returned as is by getPassword; null until then.
	 */
	String password = null;
	
	public InformixNTInstancePropertyDialog(SimpleOracleInstanceInfo info) {
		// With no data object, info must be non-null, since the constructor reads its operation
		// and id.
		this(null, true, info);
	}

	public InformixNTInstancePropertyDialog(InfInstanceData dataObject, boolean lockAquired) {
		this(dataObject, lockAquired, null);
	}
	
	public InformixNTInstancePropertyDialog(InfInstanceData dataObject, boolean lockAquired,
			SimpleOracleInstanceInfo info) {
		super(dataObject, lockAquired);
		this.info = info;
		
	changeButton.setText(StringBank.CHANGE.getI18n());
	changeButton.addActionListener(this);
	userTf.setLabel(true);
	// This writes a shared static, so later readers of ORACLEUSER see the localized user account
	// label.
	InformixStaticData.ORACLEUSER = StringBank.USER_ACCOUNT_1.getI18n();
	userLb.setText(InformixStaticData.ORACLEUSER + colon);
	userLb.setDisplayedMnemonic('N');
	homeLb.setDisplayedMnemonic('O');
	
	
		instancePanel.add(changeButton);
	// The button moves up 30 pixels for a new instance: existing instances put it at y 142, new
	// ones (negative id, or info operation 1) at 112.
	int level = 0;
	if (dataObject != null) {
		level = 0;
		if (dataObject.getInstanceId().getId() < 0)
			level = 30;
	} else if (this.info.getOperation() == 1)
		level = 30;
	changeButton.setBounds(380, (112 + 30) - level, 84, 24);
	changeButton.setMnemonic('C');
		int n = 0;
			// New-instance help is chosen for an id of zero or below, taken from the data object
			// or else from info.
			if (dataObject != null) {
			if (dataObject.getInstanceId().getId() <= 0)
				n = 1;
		} else if (this.info.getId() <= 0)
			n = 1;
		if (n != 0) // for creating a new instance
			addIDForTab(0, "english-en-us-informix-NO_TOCHEADINGS.txt-CreatingNewInstance(General)");
		else
			// for existing instance
			addIDForTab(0, "english-en-us-informix-NO_TOCHEADINGS.txt-InstanceProperty(General)");
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		super.actionPerformed(evt);
	}

	@Override
	public String getPassword() {
		return password;
	}
	
	@Override
	public void setAccount(String account) {
		userTf.setText(account);
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public String getSiteAccount() {
		return getUser();
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
