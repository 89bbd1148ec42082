package telnerex.ida.informix;

import telnerex.cte.component.dock.IContext;
import telnerex.net.IdNameItem;
import telnerex.sys.CommCellRuntimeContext;

/**
 * The state of Informix servers (On-Line, Off-Line, ...) as the CommServe reports it.
 */
public class InfStatus {
    public static final int MSG_GET_STATUS = 134;

    private final IContext m_context;

    private InfStatus(IContext context) {
        m_context = context;
    }

    public static InfStatus instance(IContext context) {
        return CommCellRuntimeContext.instance(context).getSingleton(InfStatus.class, InfStatus::new);
    }

    /**
     * The state of the instance's server: 1 and its name, or 0 and why it is not known.
     */
    public IdNameItem getOStatus(IdNameItem client, IdNameItem appType, IdNameItem instance) {
        return CommCellRuntimeContext.instance(m_context).getGUIServer().ask(MSG_GET_STATUS, out -> {
            out.writeIDItem(4003, client.getId());
            out.writeIDItem(4004, appType.getId());
            out.writeIDItem(4005, instance.getId());
        });
    }
}
