package telnerex.net;

import telnerex.cte.component.dock.IContext;

import java.util.Observable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives the reply frames of one request (those whose command id is this queue's id) and hands
 * each to the observers as a GUIMessageIterator.
 */
public class MessageQueue extends Observable {
    private static final AtomicInteger s_nextId = new AtomicInteger(100);

    private final IContext m_context;
    private final int m_id = s_nextId.getAndIncrement();

    public MessageQueue(IContext context) {
        m_context = context;
    }

    public int getId() {
        return m_id;
    }

    public IContext getContext() {
        return m_context;
    }

    public void deliver(GUIMessage message) {
        setChanged();
        notifyObservers(new GUIMessageIterator(message));
    }
}
