/*
 * Finds the OEM id by requesting the CommCell properties from the GUI server and keeping the int
 * of item type 3030. The predicates compare that id with the constants. The OEMType comes from
 * CommCellRuntimeContext's getSingleton, and STANDARD remains if no such item arrives.
 */
package telnerex.oem;

import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.net.GUIMessageIterator;
import telnerex.net.GUIServer;
import telnerex.sys.CommCellRuntimeContext;

import java.io.IOException;

/**
 * The OEM (the brand the product is sold under) that the master CommCell's server reports.
 */
public class OEMType {
    public static final int STANDARD = 1;
    public static final int FUJITSU = 2;
    public static final int LITTLEQ = 3;

    private int m_oemId = STANDARD;

    private OEMType(IContext context) {
        try {
            for (GUIMessageIterator items : CommCellRuntimeContext.instance(context).getGUIServer()
                    .requestItems(GUIServer.MSG_GET_COMMCELL_PROPERTIES, out -> { })) {
                while (items.next()) {
                    // If several such items arrive, the last one read wins.
                    if (items.getItemType() == 3030) {
                        m_oemId = items.readInt();
                    }
                }
            }
        } catch (IOException e) {
            // The failure is only logged. m_oemId keeps whatever was read before it, or STANDARD
            // if nothing was read.
            Logger.instance().println(e);
        }
    }

    private static int oemId() {
        // Every predicate calls this with a null context, which is passed to
        // CommCellRuntimeContext.instance. It then reads m_oemId from the OEMType that
        // getSingleton returns.
        return CommCellRuntimeContext.instance(null).getSingleton(OEMType.class, OEMType::new).m_oemId;
    }

    public static boolean isLittleQOem() {
        return oemId() == LITTLEQ;
    }

    public static boolean isFujitsuOem() {
        return oemId() == FUJITSU;
    }
}
