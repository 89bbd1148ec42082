/*
 * Shows one Sybase server as a tree node whose children are its subclients. loadFromServer sends a
 * MSG_GET_SUBCLIENTS request, and update reads the reply: the backup set item replaces
 * m_backupSet, each subclient item becomes a SybaseSubClientNode, and the END message notifies the
 * explorers. Opening a new or existing subclient goes through openSubclient, which builds a
 * DbSubClientData from the server's entity plus m_backupSet and hands it to
 * SybaseSubClientPropertyDialog. That dialog also reads m_backupSet when saving, so the backup set
 * should have arrived before either. Refresh from the menu reloads only the subclients, while
 * gumRefresh reloads the parent's list.
 */
package telnerex.ida.sybase;

import telnerex.components.StringBank;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.ida.common.services.DbSubClientData;
import telnerex.net.CvEntity;
import telnerex.net.GUIMessage;
import telnerex.net.GUIMessageIterator;
import telnerex.net.IdNameItem;
import telnerex.treenode.CommNetTreeNode;
import telnerex.treenode.SubClientNode;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Observable;

/**
 * A Sybase server of a client: its subclients are its children; its menu opens its properties, a
 * new subclient and the browse and restore of its databases.
 */
public class SybaseInstanceNode extends CommNetTreeNode {
    /** The subclients of a server: its backup set (2012), then each subclient (2013) and an END_ITEM. */
    public static final int MSG_GET_SUBCLIENTS = 121;

    private final SybaseInstanceData m_data;
    /**
     * Starts as an empty IdNameItem and is replaced by each 2012 item; package access lets
     * SybaseSubClientPropertyDialog read its id on save.
     */
    IdNameItem m_backupSet = new IdNameItem();

    public SybaseInstanceNode(Object context, SybaseInstanceData data) {
        // The node's label is data.toString(), while its id is the instance id.
        super((IContext) context, data.toString(), data.getInstanceId().getId());
        m_data = data;
    }

    public SybaseInstanceData getInstanceData() {
        return m_data;
    }

    public CvEntity getEntity() {
        return getEntity(CvEntity.INSTANCE_ENTITY);
    }

    public void loadFromServer() {
        server().send(MSG_GET_SUBCLIENTS, this, getItemsToSend());
    }

    public void update(Observable observable, Object arg) {
        GUIMessageIterator items = (GUIMessageIterator) arg;
        // Replies of any other subtype go to the base node unchanged.
        if (items.getSubType() != MSG_GET_SUBCLIENTS) {
            super.update(observable, arg);
        } else if (items.getType() == GUIMessage.END) {
            notifyAllExplorers(-1);
        } else {
            try {
                while (items.next()) {
                    // Item 2012 is the backup set and 2013 a subclient, as the MSG_GET_SUBCLIENTS
                    // comment states; other item types are skipped.
                    if (items.getItemType() == 2012) {
                        m_backupSet = items.getIdNameItem();
                    } else if (items.getItemType() == 2013) {
                        IdNameItem subclient = items.getIdNameItem();
                        add(new SybaseSubClientNode(getContext(), subclient));
                    }
                }
            } catch (IOException e) {
                // A read error stops the loop; nodes added before it stay.
                Logger.instance().println(e);
            }
        }
    }

    /**
     * The server's settings come with its agent's list of servers, which is loaded again.
     */
    public void gumRefresh() {
        ((CommNetTreeNode) getParent()).gumRefresh();
    }

    /**
     * Calls the base refresh directly, because this class's own gumRefresh hands the refresh to
     * the parent.
     */
    public void refreshSubclients() {
        super.gumRefresh();
    }

    public String[] getPopupStrings() {
        return new String[]{StringBank.ALL_TASKS.getI18n() + "->", StringBank.BACKUP.getI18n(),
                StringBank.BROWSE_BACKUP_DATA.getI18n(), StringBank.NEW_SUBCLIENT.getI18n(), "<-",
                StringBank.VIEW_1.getI18n() + "->", StringBank.VIEW_BACKUP_HISTORY.getI18n(),
                StringBank.VIEW_RESTORE_HISTORY.getI18n(), "<-", StringBank.REFRESH.getI18n(),
                StringBank.PROPERTIES.getI18n()};
    }

    public void menuAction(String command) {
        if (command.equals(StringBank.NEW_SUBCLIENT.getI18n())) {
            populate();
            // Id -1 marks a new subclient and the empty map gives it no server properties; the
            // dialog later treats only ids above 0 as existing subclients.
            openSubclient(new IdNameItem(-1, ""), Collections.emptyMap());
        } else if (command.equals(StringBank.BROWSE_BACKUP_DATA.getI18n())) {
            new SybaseRestoreDialog(this).setVisible(true);
        } else if (command.equals(StringBank.REFRESH.getI18n())) {
            refreshSubclients();
        } else {
            super.menuAction(command);
        }
    }

    /**
     * Opens the properties, to edit while the server is locked and to read otherwise.
     */
    protected void propertyAction() {
        boolean locked = getLock();
        new SybaseInstancePropertyDialog(this, locked).setVisible(true);
        // The lock is cancelled only if getLock granted it, once setVisible has returned.
        if (locked) {
            cancelLock(0);
        }
    }

    private void openSubclient(IdNameItem subclient, Map<String, String> properties) {
        CvEntity entity = getEntity();
        entity.setLevel(CvEntity.BACKUPSET_ENTITY, m_backupSet.copy());
        // The subclient's entity is the server's entity with the current backup set and the given
        // subclient set as its lower levels.
        entity.setLevel(CvEntity.SUBCLIENT_ENTITY, subclient);
        DbSubClientData data = new DbSubClientData(entity, m_data.getIsUnixOS());
        data.readProperties(properties);
        new SybaseSubClientPropertyDialog(this, data).setVisible(true);
    }

    /**
     * A subclient of the server; its properties are the ones the server keeps for it.
     */
    private class SybaseSubClientNode extends SubClientNode {
        SybaseSubClientNode(IContext context, IdNameItem subclient) {
            super(context, subclient.getName(), subclient.getId(), null, null);
        }

        protected void propertyAction() {
            openSubclient(getIdNameItem(), getServerProperties());
        }
    }
}
