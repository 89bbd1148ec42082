package telnerex.controlpanel;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.msgs.App.CredentialRecordInfo;
import telnerex.msgs.App.CredentialType;
import telnerex.msgs.App.GetCredentialRecordResp;
import telnerex.msgs.CvEntities.CredentialEntity;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.sys.ThreadPoolManager;

import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;

/**
 * The saved credentials (user accounts kept by the CommServe under a name) of a CommCell.
 */
public class UserCredentialsManagerServiceProvider {
    private static final int MSG_LIST_CREDENTIALS = 52;
    private static final int MSG_ADD_CREDENTIAL = 55;
    private static final int CREDENTIAL_ITEM = 4310;
    private static final int TYPE_ITEM = 4311;
    private static final int USER_ITEM = 4312;
    private static final int PASSWORD_ITEM = 4313;

    /** Shows the saved credentials once they are loaded. */
    public interface IDataPopulator {
        void populateGUI(GetCredentialRecordResp credentials, boolean isLoadOnDialog);
    }

    /** What a panel that picks a saved credential knows of its choice. */
    public interface IUserCredentialInfo {
        CredentialType[] getAddNewSupportedType();

        CredentialType getCredentialType();

        void setCredentialType(CredentialType credentialType);

        Object getUserCredential();

        void setUserCredential(Object userCredential);

        boolean isRendererRequiered();
    }

    /** Holds the credential type and the chosen credential; new credentials are of that type. */
    public abstract static class AbstractUserCredentialInfo implements IUserCredentialInfo {
        private CredentialType m_credentialType;
        private Object m_userCredential;

        public CredentialType[] getAddNewSupportedType() {
            return m_credentialType == null ? CredentialType.values() : new CredentialType[] {m_credentialType};
        }

        public CredentialType getCredentialType() {
            return m_credentialType;
        }

        public void setCredentialType(CredentialType credentialType) {
            m_credentialType = credentialType;
        }

        public Object getUserCredential() {
            return m_userCredential;
        }

        public void setUserCredential(Object userCredential) {
            m_userCredential = userCredential;
        }

        public boolean isRendererRequiered() {
            return false;
        }
    }

    /**
     * Loads the saved credentials of the type (of every type for null) in the background and hands
     * them to the populator on the event thread; the dialog shows a busy cursor meanwhile. The
     * list level and owner id of the callers do not narrow a user's own list.
     */
    public static void populateData(Component dialog, IContext context, IDataPopulator populator, Object listLevel,
            int ownerId, CredentialType type) {
        if (dialog != null) {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        ThreadPoolManager.runJobInSharedInstance(() -> {
            GetCredentialRecordResp credentials = getCredentials(context, type);
            SwingUtilities.invokeLater(() -> {
                populator.populateGUI(credentials, true);
                if (dialog != null) {
                    dialog.setCursor(Cursor.getDefaultCursor());
                }
            });
        });
    }

    static GetCredentialRecordResp getCredentials(IContext context, CredentialType type) {
        GetCredentialRecordResp credentials = new GetCredentialRecordResp();
        try {
            for (GUIMessageIterator reply : server(context).requestItems(MSG_LIST_CREDENTIALS,
                    out -> out.writeNameItem(TYPE_ITEM, type == null ? "" : type.name()))) {
                CredentialRecordInfo record = new CredentialRecordInfo();
                while (reply.next()) {
                    switch (reply.getItemType()) {
                        case CREDENTIAL_ITEM:
                            IdNameItem item = reply.getIdNameItem();
                            CredentialEntity entity = new CredentialEntity();
                            entity.setCredentialId(item.getId());
                            entity.setCredentialName(item.getName());
                            record.setCredentialRecord(entity);
                            break;
                        case TYPE_ITEM:
                            record.setRecordType(CredentialType.valueOf(reply.getUTFString()));
                            break;
                        case UTFOuputStream.END_ITEM:
                            credentials.getCredentialRecordInfo().add(record);
                            record = new CredentialRecordInfo();
                            break;
                        default:
                            reply.discard();
                    }
                }
            }
        } catch (IOException e) {
            Logger.instance().println(e);
        }
        return credentials;
    }

    /**
     * Saves a new credential; returns its id and name, or id 0 and the reason it was refused.
     */
    static IdNameItem addCredential(IContext context, String name, CredentialType type, String user, String password) {
        return server(context).ask(MSG_ADD_CREDENTIAL, out -> {
            out.writeIDNameItem(CREDENTIAL_ITEM, 0, name);
            out.writeNameItem(TYPE_ITEM, type.name());
            out.writeSecureNameItem(USER_ITEM, user);
            out.writePasswordItem(PASSWORD_ITEM, password);
        });
    }

    private static GUIServer server(IContext context) {
        return CommCellRuntimeContext.instance(context).getGUIServer();
    }
}
