/*
 * Tree node of one client, whose children are its agents, built from the server's list of the
 * client's app types. loadFromServer asks the GUI server for that list and passes this node, whose
 * update reads the reply. Each reply record holds an app type and an optional marked-for-delete
 * flag and ends with an END_ITEM. At that point createAgentNode picks a node class by app type id
 * and the node is added. A message of type END sorts the children and refreshes every explorer.
 */
package telnerex.client;

import telnerex.bizdata.ClientsUtil;
import telnerex.bizdata.IClient;
import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.databrowse.BrowseWindow;
import telnerex.databrowse.ClientRootNode2;
import telnerex.ida.common.subclient.SubclientAgentNode;
import telnerex.ida.idas.vmw.VMWApplicationNode;
import telnerex.ida.informix.InfApplicationNode;
import telnerex.ida.mySql.MySqlApplicationNode;
import telnerex.ida.onetouch.config.OneTouchConfigurationDialog;
import telnerex.ida.onetouch.config.OneTouchConfigurerParams;
import telnerex.ida.oracle.OApplicationNode;
import telnerex.ida.postgresql.PostgreSQLApplicationNode;
import telnerex.ida.sql.SqlApplicationNode;
import telnerex.ida.sybase.SybaseApplicationData;
import telnerex.ida.sybase.SybaseApplicationNode;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.ApplicationNode;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.List;
import java.util.Observable;

/**
 * A client computer; its children are its agents, each shown by the node class of its app type.
 */
public class ClientNode extends CommNetTreeNode {
    /**
     * Serves both as a popup entry and as the command text that menuAction compares against, so
     * the two stay the same string.
     */
    public static final String BROWSE_AND_RESTORE = "Browse and Restore";
    private final String m_osName;

    public ClientNode(IContext context, int id, String name, String osName) {
        super(context, name, id);
        m_osName = osName;
    }

    public String getOsName() {
        return m_osName;
    }

    /**
     * An exact match that ignores case. Any other OS name makes both this method and isWindowsOS
     * false.
     */
    public boolean isUnixOS() {
        return "Unix".equalsIgnoreCase(m_osName);
    }

    public boolean isWindowsOS() {
        return "Windows".equalsIgnoreCase(m_osName);
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.CLIENT_ENTITY);
    }

    /**
     * The client's facts as the server reports them, or null when it does not know the client.
     */
    public IClient getClient() {
        return ClientsUtil.getInstance(getContext()).getClient(Id);
    }

    public boolean is110OrMoreRecentClient() {
        return ClientsUtil.getInstance(getContext()).is11OrMoreRecentClient(Id);
    }

    /**
     * Whether the client reports no software of the CommCell (no version).
     */
    public boolean isCommCellPackageAbsent() {
        // A client unknown to the server and a client that reports version 0 both count as having
        // no package.
        IClient client = getClient();
        return client == null || client.getVersion() == 0;
    }

    public boolean lockClient() {
        return getLock(GUIServer.CLIENT_ITEM, Id, 0, 0, 0, 0);
    }

    public List<CommNetTreeNode> getChildren() {
        return getAllChildren();
    }

    public String[] getPopupStrings() {
        return new String[] {BROWSE_AND_RESTORE, StringBank.ALL_TASKS.getI18n() + "->", OneTouchConfigurationDialog.TITLE,
                "<-", StringBank.REFRESH.getI18n()};
    }

    public void menuAction(String command) {
        // Commands are matched by exact text; anything else, such as refresh, goes to
        // CommNetTreeNode.
        if (command.equals(OneTouchConfigurationDialog.TITLE)) {
            OneTouchConfigurationDialog.open(new OneTouchConfigurerParams(this));
        } else if (command.equals(BROWSE_AND_RESTORE)) {
            BrowseWindow.open(new ClientRootNode2(this));
        } else {
            super.menuAction(command);
        }
    }

    public void loadFromServer() {
        CommCellRuntimeContext.instance(getContext()).getGUIServer().getAppTypeList(Id, this);
    }

    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        // The end message carries no items. It only finishes the load by sorting the agents once
        // and telling explorers to redraw.
        if (items.getType() == GUIMessage.END) {
            sortChildren();
            notifyAllExplorers(-1);
            return;
        }
        try {
            // Per-record state, reset after each END_ITEM so that a marked flag cannot carry over
            // to the next agent.
            IdNameItem appType = null;
            boolean marked = false;
            while (items.next()) {
                switch (items.getItemType()) {
                    case GUIServer.APPTYPE_ITEM:
                        appType = items.getIdNameItem();
                        break;
                    // An int item whose nonzero value marks the current agent for deletion.
                    case 7501:
                        marked = items.readInt() != 0;
                        break;
                    case UTFOuputStream.END_ITEM:
                        // A record becomes a node only when it ends. For example, app type 22,
                        // then item 7501 with value 1, then END_ITEM adds an OApplicationNode
                        // marked for delete. An END_ITEM with no app type before it adds nothing.
                        if (appType != null) {
                            // Records the type's name in GUIMessage before the node is built.
                            GUIMessage.setAppTypeName(appType.getId(), appType.getName());
                            CommNetTreeNode agent = createAgentNode(appType);
                            agent.setMarkedForDelete(marked);
                            add(agent);
                        }
                        appType = null;
                        marked = false;
                        break;
                    default:
                        // Unknown items are discarded so that the items after them are still read
                        // in step.
                        items.discard();
                }
            }
        } catch (IOException e) {
            // A read failure is only logged; agents added before it stay in the tree.
            Logger.instance().println(e);
        }
    }

    /**
     * The node of an agent, by its app type id.
     */
    protected CommNetTreeNode createAgentNode(IdNameItem appType) {
        // Ids not listed fall back to a plain ApplicationNode. Some node classes take only the
        // name and id; others also take the client's own id-name item and its OS.
        switch (appType.getId()) {
            case 22:
                return new OApplicationNode(getContext(), appType.getName(), appType.getId());
            case 104:
                return new MySqlApplicationNode(getContext(), getIdNameItem(), appType, isUnixOS());
            case 29:
            case 33:
            case 134:
                return new SubclientAgentNode(getContext(), appType.getName(), appType.getId());
            case 106:
                return new VMWApplicationNode(getContext(), appType.getName(), appType.getId());
            case 5:
            case 126:
                // The Sybase node gets a client entity holding this client and the app type, with
                // empty id-name items and a null for the rest.
                return new SybaseApplicationNode(getContext(), new SybaseApplicationData(
                        new CvEntity(getContext(), getIdNameItem(), appType, new IdNameItem(), new IdNameItem(),
                                new IdNameItem(), null), isUnixOS()));
            case 81:
                return new SqlApplicationNode(getContext(), appType.getName(), appType.getId());
            case 125:
                return new PostgreSQLApplicationNode(getContext(), appType.getName(), appType.getId());
            case 62:
                InfApplicationNode informix = new InfApplicationNode(getContext(), appType.getId(), appType.getName());
                // Any OS other than Windows, including an unrecognized one, is passed as Unix.
                informix.setOracleClientBrowseAppTypeId(isWindowsOS() ? IClient.OS_WINDOWS : IClient.OS_UNIX);
                return informix;
            default:
                return new ApplicationNode(getContext(), appType.getName(), appType.getId());
        }
    }
}
