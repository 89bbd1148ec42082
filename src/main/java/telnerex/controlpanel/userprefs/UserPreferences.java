/*
 * Reads the current user's preferences once from the GUI server into a map from name to value. The
 * flag getters answer from that map. instance asks the runtime context for a singleton, passing
 * the constructor as its factory.
 */
package telnerex.controlpanel.userprefs;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's console preferences, as the master CommCell's server keeps them (item
 * 3032 of its properties: the value and the preference's name).
 */
public class UserPreferences {
    /**
     * Any name the server did not send reads as 0, so its flag is false.
     */
    private final Map<String, Integer> m_values = new HashMap<>();

    private UserPreferences(IContext context) {
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(context).getGUIServer().requestItems(
                    GUIServer.MSG_GET_COMMCELL_PROPERTIES, out -> out.writeIDItem(4201, CommCellRuntimeContext.CURRENT_USER_ID))) {
                while (items.next()) {
                    // Every other item type in the reply is skipped.
                    if (items.getItemType() == 3032) {
                        IdNameItem preference = items.getIdNameItem();
                        // If a name appears twice, the later value overwrites the earlier one.
                        m_values.put(preference.getName(), preference.getId());
                    }
                }
            }
        } catch (IOException e) {
            // On a read error the map keeps whatever arrived before the error, and every missing
            // flag stays false.
            Logger.instance().println(e);
        }
    }

    public static UserPreferences instance() {
        return CommCellRuntimeContext.instance(null).getSingleton(UserPreferences.class, UserPreferences::new);
    }

    public boolean isOldRestoreScheduler() {
        // Any nonzero value counts as set, for example 2 as well as 1.
        return m_values.getOrDefault("oldRestoreScheduler", 0) != 0;
    }

    public boolean isSpecialUser() {
        return m_values.getOrDefault("specialUser", 0) != 0;
    }
}
