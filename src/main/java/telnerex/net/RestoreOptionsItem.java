package telnerex.net;

import telnerex.cte.component.dock.IContext;

/**
 * What a restore reads from: the source client, agent, instance and backup set, the browse times
 * and the copy precedence. A bean (its public fields travel with the restore request).
 */
public class RestoreOptionsItem {
    /** Bit of option: the data was browsed at volume level. */
    public static final int VOLUME_BROWSE = 1;

    public int srcClientId;
    public int appTypeId;
    public int instanceId;
    public int backupSetId;
    public int option;
    public int refTime;
    public int fromTime;
    public int copyPrecedence;

    private transient IContext m_context;

    public RestoreOptionsItem() {
    }

    public RestoreOptionsItem(IContext context) {
        m_context = context;
    }

    public IContext getContext() {
        return m_context;
    }
}
