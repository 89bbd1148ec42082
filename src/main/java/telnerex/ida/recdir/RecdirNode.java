/*
 * Builds a tree with a root over two kind nodes, workflows and application types, whose children
 * are Entry leaves listed from the server. list sends message 190 with the kind and turns each
 * entity record and its key=value properties into an Entry. items filters that list by one
 * property. save sends message 191 and writes the server's id back into the entity. New Workflow
 * and a finished wizard refresh the workflows node.
 */
package telnerex.ida.recdir;

import telnerex.components.StringBank;
import telnerex.components.Utilities;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The CommCell's workflows and application types, as the server keeps them
 * (message 190 lists the entities of a kind, 191 creates or changes one), and "New Workflow".
 */
public class RecdirNode extends CommNetTreeNode {
    public static final int MSG_LIST = 190;
    public static final int MSG_SAVE = 191;
    public static final int ENTITY_ITEM = 19000;
    public static final int KIND_ITEM = 19001;
    public static final String WORKFLOW = "workflow";
    public static final String APPLICATION_TYPE = "rdapptype";
    public static final String QR_POLICY = "qrpolicy";
    public static final String SCRATCH_POOL = "scratchpool";
    public static final String CLIENT = "client";
    public static final String NEW_WORKFLOW = "New Workflow";

    private final String m_kind;
    /**
     * The root points this at its Workflows child and each kind node points it at itself, so New
     * Workflow refreshes the workflows list from either place.
     */
    private final RecdirNode m_workflows;

    public RecdirNode(IContext context) {
        super(context, "Workflows and Application Types", 0);
        m_kind = null;
        m_workflows = new RecdirNode(context, "Workflows", WORKFLOW);
        add(m_workflows);
        add(new RecdirNode(context, "Application Types", APPLICATION_TYPE));
        setVirgin(false);
    }

    private RecdirNode(IContext context, String name, String kind) {
        super(context, name, 0);
        m_kind = kind;
        m_workflows = this;
    }

    public void loadFromServer() {
        for (Entry entry : list(getContext(), m_kind)) {
            add(entry);
        }
        sortChildren();
        notifyAllExplorers(0);
    }

    /**
     * The root offers only New Workflow, the Workflows node adds Refresh, and Application Types
     * keeps the base menu.
     */
    public String[] getPopupStrings() {
        if (m_kind == null) {
            return new String[] {NEW_WORKFLOW};
        }
        return m_kind.equals(WORKFLOW) ? new String[] {NEW_WORKFLOW, StringBank.REFRESH.getI18n()}
                : super.getPopupStrings();
    }

    public void menuAction(String command) {
        if (command.equals(NEW_WORKFLOW)) {
            // Id 0 marks the workflow as new, and the empty map makes every field start from its
            // default.
            WorkflowWizard wizard = new WorkflowWizard(new WorkflowData(getContext(), new IdNameItem(0, ""), Map.of()));
            wizard.setVisible(true);
            if (wizard.isFinished()) {
                m_workflows.gumRefresh();
            }
        } else {
            super.menuAction(command);
        }
    }

    /**
     * The CommCell's entities of the kind, with their properties.
     */
    public static List<Entry> list(IContext context, String kind) {
        List<Entry> entries = new ArrayList<>();
        try {
            for (GUIMessageIterator items : server(context).requestItems(MSG_LIST, out -> out.writeNameItem(KIND_ITEM, kind))) {
                IdNameItem entity = null;
                Map<String, String> props = new LinkedHashMap<>();
                // An entity item opens a record, property items add to it, and an end item closes
                // it into an Entry. An end with no open entity and any other item are discarded,
                // and an entity that is never closed is dropped.
                while (items.next()) {
                    if (items.getItemType() == ENTITY_ITEM) {
                        entity = items.getIdNameItem();
                    } else if (items.getItemType() == PROPERTY_ITEM) {
                        String property = items.getUTFString();
                        int equals = property.indexOf('=');
                        // Splits at the first '=', so "client=12=a" gives key "client" and value
                        // "12=a".
                        props.put(property.substring(0, equals), property.substring(equals + 1));
                    } else if (items.getItemType() == UTFOuputStream.END_ITEM && entity != null) {
                        entries.add(new Entry(context, kind, entity, props));
                        entity = null;
                        // A fresh map each time, because the Entry keeps the one it was given.
                        props = new LinkedHashMap<>();
                    } else {
                        items.discard();
                    }
                }
            }
        } catch (IOException e) {
            // A read error is logged, and the entries gathered so far are still returned.
            Logger.instance().println(e);
        }
        return entries;
    }

    /**
     * The entities of the kind whose property has the value (any when the key is null).
     */
    public static Vector<IdNameItem> items(IContext context, String kind, String key, Object value) {
        Vector<IdNameItem> found = new Vector<>();
        for (Entry entry : list(context, kind)) {
            // Compares as text, so an int id 7 matches the stored property "7".
            if (key == null || String.valueOf(value).equals(entry.getProps().get(key))) {
                found.add(entry.getIdNameItem());
            }
        }
        return found;
    }

    /**
     * Creates (id 0) or changes the entity of the kind at the server. On success the entity takes
     * its id; otherwise the server's reason is shown.
     */
    public static boolean save(IContext context, String kind, IdNameItem entity, Map<String, String> props) {
        IdNameItem reply = server(context).ask(MSG_SAVE, out -> {
            out.writeNameItem(KIND_ITEM, kind);
            out.writeIDNameItem(ENTITY_ITEM, entity);
            for (Map.Entry<String, String> prop : props.entrySet()) {
                out.writeNameItem(PROPERTY_ITEM, prop.getKey() + "=" + prop.getValue());
            }
        });
        // A reply id of 0 means the server refused; the reply's name is the reason.
        if (reply.getId() == 0) {
            Utilities.showErrorMessage(reply.getName());
            return false;
        }
        // Writing the id back turns a later save of the same item into a change instead of a
        // second creation.
        entity.setId(reply.getId());
        return true;
    }

    private static GUIServer server(IContext context) {
        return CommCellRuntimeContext.instance(context).getGUIServer();
    }

    /**
     * A workflow or an application type; Properties opens it.
     */
    public static class Entry extends CommNetTreeNode {
        private final String m_kind;
        private final Map<String, String> m_props;

        Entry(IContext context, String kind, IdNameItem entity, Map<String, String> props) {
            super(context, entity.getName(), entity.getId());
            m_kind = kind;
            m_props = props;
            // Entries are leaves; their details live in the property map, not in child nodes.
            setAllowsChildren(false);
        }

        public Map<String, String> getProps() {
            return m_props;
        }

        public String[] getPopupStrings() {
            return new String[] {StringBank.PROPERTIES.getI18n()};
        }

        protected void propertyAction() {
            if (m_kind.equals(APPLICATION_TYPE)) {
                new ApplicationTypePropertyDialog(this).setVisible(true);
                return;
            }
            // Passes this node's own item and stored properties, so the wizard edits the listed
            // workflow; on finish the parent list is refreshed.
            WorkflowWizard wizard = new WorkflowWizard(new WorkflowData(getContext(), getIdNameItem(), m_props));
            wizard.setVisible(true);
            if (wizard.isFinished()) {
                ((CommNetTreeNode) getParent()).gumRefresh();
            }
        }
    }
}
