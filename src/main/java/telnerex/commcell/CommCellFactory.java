package telnerex.commcell;

import telnerex.cte.component.dock.IContext;
import telnerex.sys.CommCellRuntimeContext;

import java.lang.reflect.Constructor;

/**
 * Makes the one object of a class per CommCell (a GUIServer of an agent, say) with the class's
 * constructor taking the CommCell's context, private or not.
 */
public class CommCellFactory {
    private final IContext m_context;

    private CommCellFactory(IContext context) {
        m_context = context;
    }

    public static CommCellFactory instance(IContext context) {
        return CommCellRuntimeContext.instance(context).getSingleton(CommCellFactory.class, CommCellFactory::new);
    }

    public <T> T createInstance(Class<T> type) {
        return CommCellRuntimeContext.instance(m_context).getSingleton(type, context -> {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor(IContext.class);
                constructor.setAccessible(true);
                return constructor.newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make the " + type.getSimpleName() + " of " + context, e);
            }
        });
    }
}
