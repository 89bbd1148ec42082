package telnerex.net;

import java.util.Observer;

/**
 * An observer of a MessageQueue: update gets a GUIMessageIterator over each reply frame.
 */
public interface ObserverEx extends Observer {
}
