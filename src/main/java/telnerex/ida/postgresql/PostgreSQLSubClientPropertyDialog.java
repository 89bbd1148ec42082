/*
 * Builds the properties dialog of one PostgreSQL subclient. Data turns the subclient's server
 * property map into the pre/post fields that PostgresPrePost edits. Whether the log fields apply
 * comes from the parent backup set being file system based. OK writes the panel back into a map
 * with the same keys and saves it through SubClientPropertyDialogXml. After a successful save the
 * node refreshes, and after a failed check or save the dialog stays open.
 */
package telnerex.ida.postgresql;

import telnerex.components.StringBank;
import telnerex.components.StringPath;
import telnerex.components.Utilities;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.ida.common.PrepostProcessInf;
import telnerex.ida.common.services.DbSubClientData;
import telnerex.ida.common.subclient.SubClientPropertyDialogXml;
import telnerex.net.CvEntity;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of a PostgreSQL subclient: its pre/post processes, the log backup ones too
 * (shown for a file system based backup set). The server keeps them as the subclient's
 * properties.
 */
public class PostgreSQLSubClientPropertyDialog extends PDialog {

    /** The subclient's pre/post processes as the server keeps them. */
    static class Data extends DbSubClientData implements PrepostProcessInf {
        Data(CvEntity entity, boolean unixOs, boolean fsBased, Map<String, String> properties) {
            super(entity, unixOs);
            setPreBackupCommand(properties.getOrDefault("preBackup", ""));
            setPostBackupCommand(properties.getOrDefault("postBackup", ""));
            setImpersonateUser(properties.getOrDefault("impersonateUser", ""));
            // Long.decode accepts decimal, 0x hex or leading-zero octal, so 0x10 and 16 both give
            // 16; OK writes the value back in decimal.
            setPropertiesFlag(Long.decode(properties.getOrDefault("flags", "0")));
            m_preLogCommand = properties.getOrDefault("preLog", "");
            m_postLogCommand = properties.getOrDefault("postLog", "");
            // An absent runPostLog gives false.
            m_runPostLogForAllAttempt = Boolean.parseBoolean(properties.get("runPostLog"));
            m_pgSQLFSBased = fsBased;
        }
    }

    private final PostgreSQLSubClientNode m_node;
    private final PostgresPrePost m_prePost;

    public PostgreSQLSubClientPropertyDialog(PostgreSQLSubClientNode node) {
        super(node, BaseFrame.instance());
        m_node = node;
        setTitle(MessageFormat.format(StringBank.SUBCLIENT_PROPERTIES_1.getI18n(), node));
        // The parent must be the PostgreSQLBackupSetNode, which decides whether the set is file
        // system based.
        m_prePost = new PostgresPrePost(getContext(), new Data(node.getEntity(), node.getClientNode().isUnixOS(),
                ((PostgreSQLBackupSetNode) node.getParent()).isFSBackupSet(), node.getServerProperties()), null);
        tabbedPane.add(StringBank.PRE_POST_PROCESS, m_prePost);
        // Sized after the tab is added so the layout fits it.
        pack();
        setLocationRelativeTo(getOwner());
    }

    private static String text(StringPath path) {
        // An absent command is saved as an empty string, so the map holds no nulls for the four
        // commands.
        return path == null ? "" : path.toString();
    }

    public void okButtonActionPerformed(ActionEvent e) {
        // If the panel's own check fails, the dialog stays open with no message from here.
        if (!m_prePost.isUserInputValid()) {
            return;
        }
        if (!m_prePost.validatePrePost()) {
            Utilities.showErrorMessage(this, "You need to have impersonate user for pre/post commands.");
            return;
        }
        // A linked map keeps the keys in the order they are put.
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("preBackup", text(m_prePost.getPreBackupCommand()));
        properties.put("postBackup", text(m_prePost.getPostBackupCommand()));
        properties.put("preLog", text(m_prePost.getPreLogBackupCommand()));
        properties.put("postLog", text(m_prePost.getPostLogBackupCommand()));
        properties.put("runPostLog", Boolean.toString(m_prePost.isRunPostLogForAllAttempt()));
        // Unlike the commands, this value is put exactly as the panel returns it.
        properties.put("impersonateUser", m_prePost.getImpersonateUser());
        properties.put("flags", Long.toString(m_prePost.getSubClientFlag()));
        // A non-null result is an error text: the dialog stays open and nothing is refreshed.
        String error = SubClientPropertyDialogXml.save(m_node, properties);
        if (error != null) {
            Utilities.showErrorMessage(this, error);
            return;
        }
        // Refreshes only after a successful save, then runs the base OK handling.
        m_node.gumRefresh();
        super.okButtonActionPerformed(e);
    }
}
