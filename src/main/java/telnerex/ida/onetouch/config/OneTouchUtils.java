/*
 * Turns the server's directory listing of "clientgroup" entries into client-group entities, each
 * typed CLIENT_GROUP_ENTITY, with the entry's id as group id and its display string as group name.
 */
package telnerex.ida.onetouch.config;

import telnerex.cte.component.dock.IContext;
import telnerex.ida.recdir.RecdirNode;
import telnerex.msgs.CvEntities.ClientGroupEntity;
import telnerex.msgs.CvEntities.EntityType;

import java.util.ArrayList;
import java.util.List;

/**
 * CommCell data that OneTouch configuration offers.
 */
public class OneTouchUtils {
    public static final String CLIENT_GROUP = "clientgroup";

    /**
     * The CommCell's client groups, as the server lists them.
     */
    public static List<ClientGroupEntity> loadClientGroups(IContext context) {
        List<ClientGroupEntity> groups = new ArrayList<>();
        for (RecdirNode.Entry entry : RecdirNode.list(context, CLIENT_GROUP)) {
            ClientGroupEntity group = new ClientGroupEntity();
            group.set_type_(EntityType.CLIENT_GROUP_ENTITY);
            group.setClientGroupId(entry.getId());
            group.setClientGroupName(entry.toString());
            groups.add(group);
        }
        // An empty listing gives an empty list.
        return groups;
    }
}
