/*
 * Swing form for viewing and editing one ApplicationTypeData entry: the client name (read-only),
 * the application name, the application tag, and the suspend and resume script paths. The
 * constructor fills the fields from the data object, validateInput rejects blank required fields
 * with a single error dialog, and saveInput writes the trimmed values back into that same object.
 * Each Browse button opens a client file browser with this panel as its BrowseString callback.
 * setSrcPath then uses sourceIdForBrowse, which is set just before the dialog opens, to route the
 * chosen path into the right field.
 */
package telnerex.ida.recdir;

import telnerex.client.ClientNode;
import telnerex.client.clientbrowse.BrowseString;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.JSLabel;
import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;
import telnerex.treenode.ClientsNode;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ApplicationTypePropertyPanel extends JPanel implements BrowseString {
	/**
	 * Edited in place by saveInput; it also supplies the client for browsing and the context for
	 * getContext.
	 */
	private ApplicationTypeData data;
	private final static String STR_CLIENT = StringBank.CLIENT.getI18n();
	private final static String STR_APP_NAME = RecdirStringBank.Application_Name.getI18n();
	private final static String STR_APP_TAG = RecdirStringBank.Application_Tag.getI18n();
	private final static String STR_RESUME_SCRIPT = RecdirStringBank.Resume_Script_Pathname.getI18n();
	private final static String STR_SUSPEND_SCRIPT = RecdirStringBank.Suspend_Script_Pathname.getI18n();
	/**
	 * Written by BrowseAction.browse before the dialog opens and read by setSrcPath when a path
	 * comes back; it holds BROWSE_RESUME_SCRIPT or BROWSE_SUSPEND_SCRIPT.
	 */
	private int sourceIdForBrowse = 0;
	private final static int BROWSE_RESUME_SCRIPT = 0;
	private final static int BROWSE_SUSPEND_SCRIPT = 1;
	private JSLabel clientLb, appNameLb, appTagLb, resumeLb, suspendLb;
	private JTextField clientTf, appNameTf, appTagTf, resumeTf, suspendTf;
	private JButton resumeBrowseBt, suspendBrowseBt;

	public ApplicationTypePropertyPanel(ApplicationTypeData data) {
		super(new BorderLayout());
		this.data = data;
		initPanel();
	}

	private void initPanel() {
		clientLb = new JSLabel(STR_CLIENT +":");
		clientTf = new JTextField(data.getClient().getName(), 25);
		// The client is shown but cannot be edited, and saveInput never writes it back.
		clientTf.setEditable(false);
		appNameLb = new JSLabel(STR_APP_NAME +":");
		appNameTf = new JTextField(data.getApplicationType().getName(), 25);
		appTagLb = new JSLabel(STR_APP_TAG +":");
		appTagTf = new JTextField(data.getApplicationTag(), 25);
		resumeLb = new JSLabel(STR_RESUME_SCRIPT +":");
		resumeTf = new JTextField(data.getResumeScriptPath(), 25);
		resumeBrowseBt = new JButton(new BrowseAction(ApplicationTypePropertyPanel.BROWSE_RESUME_SCRIPT)); 
		suspendLb = new JSLabel(STR_SUSPEND_SCRIPT +":");
		suspendTf = new JTextField(data.getSuspendScriptPath(), 25);
		suspendBrowseBt = new JButton(new BrowseAction(ApplicationTypePropertyPanel.BROWSE_SUSPEND_SCRIPT));

		JPanel topPn = new JPanel(new GridBagLayout());
		add(topPn, BorderLayout.NORTH);

		GridBagConstraints gbcLbL = new GridBagConstraints();
		gbcLbL.anchor = GridBagConstraints.WEST;
		gbcLbL.insets = new Insets(12, 15, 6, 10);

		GridBagConstraints gbcEdL = new GridBagConstraints();
		// REMAINDER ends the row after each edit field, so each label and field pair sits on a row
		// of its own.
		gbcEdL.gridwidth = GridBagConstraints.REMAINDER;
		gbcEdL.weightx = 1;
		gbcEdL.fill = GridBagConstraints.HORIZONTAL;
		gbcEdL.insets = new Insets(12, 10, 6, 20);

		topPn.add(clientLb, gbcLbL);
		topPn.add(clientTf, gbcEdL);
		// Only the first row gets the larger top inset of 12; every later row uses 6.
		gbcLbL.insets = new Insets(6, 15, 6, 10);
		gbcEdL.insets = new Insets(6, 10, 6, 20);
		topPn.add(appNameLb, gbcLbL);
		topPn.add(appNameTf, gbcEdL);
		topPn.add(appTagLb, gbcLbL);
		topPn.add(appTagTf, gbcEdL);

		GridBagConstraints gbcEdL2 = new GridBagConstraints();
		gbcEdL2.weightx = 1;
		gbcEdL2.fill = GridBagConstraints.HORIZONTAL;
		gbcEdL2.insets = new Insets(6, 10, 6, 10);
		// In the script rows the edit field does not end the row; the browse button with REMAINDER
		// does, giving label, field, button. The suspend row is placed above the resume row.
		GridBagConstraints gbcBrowseL2 = new GridBagConstraints();
		gbcBrowseL2.gridwidth = GridBagConstraints.REMAINDER;
		gbcBrowseL2.fill = GridBagConstraints.HORIZONTAL;
		gbcBrowseL2.insets = new Insets(6, 10, 6, 20);
		topPn.add(suspendLb, gbcLbL);
		topPn.add(suspendTf, gbcEdL2);
		topPn.add(suspendBrowseBt, gbcBrowseL2);
		topPn.add(resumeLb, gbcLbL);
		topPn.add(resumeTf, gbcEdL2);
		topPn.add(resumeBrowseBt, gbcBrowseL2);
	}

	public boolean validateInput() {
		// Fields are checked bottom-up (resume, suspend, tag, name), so each requestFocus
		// overrides the one before it and focus ends on the highest blank field. Text made only of
		// spaces counts as blank.
		ArrayList<String> emptyFl = new ArrayList<String>();
		if (resumeTf.getText().trim().length() == 0) {
			emptyFl.add(STR_RESUME_SCRIPT);
			resumeTf.requestFocus();
		}
		if (suspendTf.getText().trim().length() == 0) {
			emptyFl.add(STR_SUSPEND_SCRIPT);
			suspendTf.requestFocus();
		}
		if (appTagTf.getText().trim().length() == 0) {
			emptyFl.add(STR_APP_TAG);
			appTagTf.requestFocus();
		}
		if (appNameTf.getText().trim().length() == 0) {
			emptyFl.add(STR_APP_NAME);
			appNameTf.requestFocus();
		}
		if (emptyFl.size() > 0) {
			// Reversing puts the names in on-screen order. For example, a blank tag and a blank
			// resume script give [resume, tag], which becomes [tag, resume] and is printed with
			// the list's brackets after the heading, one tab in.
			Collections.reverse(emptyFl);
			String emptyFlStr = RecdirStringBank.The_following_required_fields_are_missing7.getI18n() +"\n" +"\t" +emptyFl;
			Utilities.showErrorMessage(appNameTf, emptyFlStr);
			return false;
		}
		return true;
	}

	/**
	 * Stores the trimmed text without checking it, so blank values are saved unless validateInput
	 * has passed first; the name is set on the ApplicationType object held by data.
	 */
	public void saveInput() {
		data.getApplicationType().setName(appNameTf.getText().trim());
		data.setApplicationTag(appTagTf.getText().trim());
		data.setResumeScriptPath(resumeTf.getText().trim());
		data.setSuspendScriptPath(suspendTf.getText().trim());
	}

	public void setSrcPath(Object objSrcPath) {
		String srcPath = objSrcPath.toString();
		if (srcPath == null) return;
		// Routes the path by the id of the last browse; any other value leaves both fields
		// unchanged.
		switch (sourceIdForBrowse) {
			case BROWSE_RESUME_SCRIPT:
				resumeTf.setText(srcPath);
				return;
			case BROWSE_SUSPEND_SCRIPT:
				suspendTf.setText(srcPath);
				return;
		}
	}

	//////////////////////////////////
	//  Inner classes               //
	//////////////////////////////////
	private class BrowseAction extends AbstractAction {
		private int browseSourceId;
		public BrowseAction(int id) {
			super(StringBank.BROWSE.getI18n());
			browseSourceId = id;
		}

		/**
		 * Starts the browse later on the event thread so the click handler returns at once.
		 */
		public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					browse();
				}
			});
		}
		public void browse() {
			// Records which field this button belongs to before the dialog opens, because the
			// shared callback setSrcPath has no other way to tell.
			sourceIdForBrowse = browseSourceId;
			IdNameItem ci = data.getClient();
			// With no client there is nothing to browse, so the click does nothing.
			if (ci == null) {
				return;
			}
			ClientNode clientNode = (ClientNode)ClientsNode.instance(getContext()).getChildOfId(ci.getId());
			// The browse type passed to the dialog differs between Windows and other clients.
			int browseType = 1;
			if (!clientNode.isWindowsOS()) {
				browseType = 19;
			}
			// The client's name fills the {0} slot of the title pattern.
			String title = MessageFormat.format(RecdirStringBank.Browsing_client_10012.getI18n(), clientNode.getIdNameItem().getName());
			new ClientBrowseDialog(false, ApplicationTypePropertyPanel.this, clientNode,
					0, 0x401, 0, title, false, browseType).setVisible(true);
		}
	}


    /**
     * Returns the data object's context; browse uses it to look up the client node.
     */
    public IContext getContext()
    {
        return data.getContext();
    }
}
