/*
 * Reads the CommCell's licence names once, when its per-CommCell object is made, and answers
 * whether a given name is among them. Loading happens in the constructor, so the set is not
 * refreshed later.
 */
package telnerex.sys;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The licences that a CommCell's server reports (item 3031 of its properties); what it does not
 * report is not licensed.
 */
public class LicenseType {
    public static final String ENCRYPTION = "Encryption";
    public static final String NETAPP_SNAP = "NetApp Snap";
    public static final String SNAP_BACKUP = "Snap Backup";

    private final Set<String> m_licenses = new HashSet<>();

    private LicenseType(IContext context) {
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(context).getGUIServer()
                    .requestItems(GUIServer.MSG_GET_COMMCELL_PROPERTIES, out -> { })) {
                while (items.next()) {
                    if (items.getItemType() == 3031) {
                        m_licenses.add(items.getUTFString());
                    }
                }
            }
        } catch (IOException e) {
            // On failure the names read so far stay, and every other licence counts as unlicensed.
            Logger.instance().println(e);
        }
    }

    public static LicenseType instance(Object context) {
        return CommCellRuntimeContext.instance((IContext) context).getSingleton(LicenseType.class, LicenseType::new);
    }

    /**
     * The match is exact and case-sensitive against the constants above.
     */
    private boolean isLicensed(String license) {
        return m_licenses.contains(license);
    }

    public boolean isEncryptionLicensed() {
        return isLicensed(ENCRYPTION);
    }

    public static boolean isNetAppSnapPresent() {
        // instance(null) resolves to the master CommCell, because CommCellRuntimeContext maps a
        // null context to it.
        return instance(null).isLicensed(NETAPP_SNAP);
    }

    public static boolean isSnapBackupPresent() {
        return instance(null).isLicensed(SNAP_BACKUP);
    }
}
