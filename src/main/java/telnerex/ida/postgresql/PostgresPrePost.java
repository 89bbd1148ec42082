/*
 * Extends the Sybase pre/post panel with PostgreSQL pre-log and post-log command fields, each with
 * a browse button, plus a checkbox to run post-log on every attempt. addPrePostForLogBkp creates
 * these controls only when prePostData is a DbSubClientData. It lays them out only for FS-based
 * subclients. The validation and getter methods read the fields, so they need that setup to have
 * run first. A browse button stores its source id in m_sourceIdForBrowse before opening the client
 * browse dialog. setSrcPath uses that id to put the chosen path into the matching field and hands
 * any other id to the superclass.
 */
package telnerex.ida.postgresql;

import telnerex.client.ClientNode;
import telnerex.client.clientbrowse.ClientBrowseDialog;
import telnerex.components.FSTextField;
import telnerex.components.SnapProxyPanel;
import telnerex.components.StringPath;
import telnerex.cte.component.LayoutUtils;
import telnerex.cte.component.dock.IContext;
import telnerex.ida.common.PrepostProcessInf;
import telnerex.ida.common.services.DbSubClientData;
import telnerex.ida.sybase.SybasePrePostPanel;
import telnerex.treenode.ClientsNode;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class PostgresPrePost extends SybasePrePostPanel
{
    private JLabel preLogLabel;
    private JLabel postLogLabel;
    private FSTextField preLogTf;
    private FSTextField postLogTf;
    private JButton preLogBackupBrowseButton;
    private JButton postLogBackupBrowseButton;

    /**
     * Source ids store which field a browse is for. setSrcPath switches on them to route the
     * chosen path.
     */
    protected static final int BROWSE_SOURCE_PRELOG = 5;
    protected static final int BROWSE_SOURCE_POSTLOG = 6;


    private JCheckBox runPostLogbkp;

    public PostgresPrePost(IContext context, PrepostProcessInf prepost, SnapProxyPanel snapProxy)
    {
        super(context, prepost, snapProxy);
    }


    private void initPrePostLogBkp(DbSubClientData appInfo)
    {
        preLogLabel = new JLabel(PostgresqlStringBank.PreLog_Process.getI18n());
        postLogLabel = new JLabel(PostgresqlStringBank.PostLog_Process.getI18n());

        // Each field is built with Unix or Windows path rules to match the client OS. It is filled
        // from the subclient's stored command.
        preLogTf = FSTextField.getTextField(prePostData.isUnixOs() ? FSTextField.UNIX : FSTextField.WINDOWS);
        preLogTf.setColumns(32);
        preLogTf.setText(appInfo.getPreLogCommand());
        preLogTf.setErrorString(PostgresqlStringBank.Invalid_PRE_LOG_SCRIPT.getI18n());

        postLogTf = FSTextField.getTextField(prePostData.isUnixOs() ? FSTextField.UNIX : FSTextField.WINDOWS);
        postLogTf.setColumns(32);
        postLogTf.setText(appInfo.getPostLogCommand());
        postLogTf.setErrorString(PostgresqlStringBank.Invalid_POST_LOG_SCRIPT.getI18n());

        // The subclient name fills the placeholder in both browse dialog titles.
        Object titleArgs[] = {prePostData.getAppId().getSubclientName()} ;
        String preLogBrowseTitle = MessageFormat.format(PostgresqlStringBank.Browsing_for_PreLog_process_of_10012.getI18n(), titleArgs );
        preLogBackupBrowseButton = new JButton(new PgSQLBrowseAction(preLogBrowseTitle, BROWSE_SOURCE_PRELOG));

        String postLogBrowseTitle = MessageFormat.format(PostgresqlStringBank.Browsing_for_PostLog_process_of_10012.getI18n(), titleArgs );
        postLogBackupBrowseButton = new JButton(new PgSQLBrowseAction(postLogBrowseTitle, BROWSE_SOURCE_POSTLOG));


        runPostLogbkp = new JCheckBox(PostgresqlStringBank.Run_Post_Log_For_All_Attempts.getI18n());
        runPostLogbkp.setSelected(appInfo.isRunPostLogForAllAttempt());

    }

    protected void addPrePostForLogBkp(Container parent)
    {
        DbSubClientData appInfo = null;
        // For any other data type nothing is built, and the fields stay null.
        if (prePostData instanceof DbSubClientData) {
            appInfo = (DbSubClientData) prePostData;
        }
        if (appInfo == null) return;

        initPrePostLogBkp(appInfo);
        // The controls are created either way, but they are added to the layout only for FS-based
        // subclients.
        if(appInfo.isPgSQLFSBased()) {
            LayoutUtils.addRow(parent, preLogLabel);
            LayoutUtils.addRow(parent, preLogTf, preLogBackupBrowseButton, false);
            LayoutUtils.addRow(parent, postLogLabel);
            LayoutUtils.addRow(parent, postLogTf, postLogBackupBrowseButton, false);
            LayoutUtils.addRow(parent, runPostLogbkp, false);
            LayoutUtils.fillRemaining(parent);
         }
    }


    public boolean isUserInputValid()
    {
        // A non-empty field whose path comes back null fails validation. An empty field passes,
        // and then the superclass checks run.
        if ( preLogTf.getText().length() > 0 
             && null == getPreLogBackupCommand() )
        {
            return false;
        }
        
        if ( postLogTf.getText().length() > 0 
                && null == getPostLogBackupCommand() )
        {
            return false;
        }
        return super.isUserInputValid();
    }
    
    
    /**
     * Returns null for empty text. Otherwise it returns the field's parsed path, and
     * isUserInputValid treats a null path here as invalid.
     */
    public StringPath getPreLogBackupCommand()
    {
        if ( this.preLogTf.getText().length() > 0 )
        { 
            return this.preLogTf.getPath();
        }
        else 
        {
            return null;
        }
    }

    public StringPath getPostLogBackupCommand()
    {
        if ( this.postLogTf.getText().length() > 0 )
        { 
            return this.postLogTf.getPath();
        }
        else
        {
            return null;
        }
    }
    
    public boolean isRunPostLogForAllAttempt()
    {
        return this.runPostLogbkp.isSelected();
    }


    public void setSrcPath(Object val)
    {
        String path = val.toString();
        if (path == null)
            return;
        // The id here was set by PgSQLBrowseAction just before the dialog opened.
        switch (m_sourceIdForBrowse)
        {
            case BROWSE_SOURCE_PRELOG:
                preLogTf.setText(path);
                break;
            case BROWSE_SOURCE_POSTLOG:
                postLogTf.setText(path);
                break;
            default:
                super.setSrcPath(val);
        }
    }

    protected class PgSQLBrowseAction extends BrowseAction
    { 
        public PgSQLBrowseAction(String s, int what)
        {  
            super(s, what);
        }

        public void actionPerformed(ActionEvent ae)
        {
            // The source is recorded before the dialog opens, so setSrcPath later routes the
            // result to the right field.
            m_sourceIdForBrowse = browseSourceId;
            ClientNode clientNode = null;
            // The client node is looked up by the subclient's client id only for the two log
            // sources; for any other source it stays null.
            if ((m_sourceIdForBrowse == BROWSE_SOURCE_PRELOG) || (m_sourceIdForBrowse == BROWSE_SOURCE_POSTLOG))
            {
                clientNode = (ClientNode) ClientsNode.instance(getContext()).getChildOfId(
                        prePostData.getAppId().getClientId());
            }

            // The flags passed to the dialog depend on the client OS: 19 for Unix and 1 otherwise.
            int mode = 0, kind = 1025, flags = prePostData.isUnixOs() ? 19 : 1;

            ClientBrowseDialog browseDial = new ClientBrowseDialog(false, PostgresPrePost.this, clientNode, mode, kind, 0, title, false, flags);
            browseDial.setVisible(true);
        }
    }
}
