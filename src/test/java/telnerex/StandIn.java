package telnerex;

import commserve.CommServe;
import commserve.Model;
import telnerex.cte.component.dock.IContext;
import telnerex.frame.BaseFrame;
import telnerex.treenode.ClientsNode;
import telnerex.treenode.CommNetTreeNode;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.function.Supplier;

/**
 * Starts the CommServe stand-in on a free port and connects the console to it, as BaseFrame.main
 * does.
 */
public class StandIn {
    public final Model model;
    public final CommServe server;
    public final IContext context;

    public StandIn() throws Exception {
        this(Model.seed());
    }

    public StandIn(Model model) throws Exception {
        this.model = model;
        server = new CommServe(model);
        context = BaseFrame.connect("localhost", server.start(0));
    }

    /**
     * The node at the path of names below Client Computers, each level loaded from the stand-in.
     */
    public CommNetTreeNode node(String... path) throws InterruptedException {
        CommNetTreeNode node = ClientsNode.instance(context);
        for (String name : path) {
            CommNetTreeNode parent = node;
            parent.populate();
            waitFor(name, () -> parent.getChildOfName(name) != null);
            node = parent.getChildOfName(name);
        }
        return node;
    }

    /**
     * Waits up to ten seconds for the condition.
     */
    public static void waitFor(String what, Supplier<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.get()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Starts an action on the event thread without waiting: it may open a modal dialog.
     */
    public static void later(Runnable action) {
        SwingUtilities.invokeLater(action);
    }

    public static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * Waits for a showing window of the type.
     */
    public static <T extends Window> T window(Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        waitFor("a " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Waits for a message box, presses its button with the given text and returns its message.
     */
    public static String answer(String button) throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        waitFor("a message box", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            return pane[0] != null;
        });
        onEdt(() -> click(pane[0], button));
        return String.valueOf(pane[0].getMessage());
    }

    /**
     * Clicks the first button with the text inside the container.
     */
    public static boolean click(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                ((AbstractButton) c).doClick();
                return true;
            }
            if (c instanceof Container && click((Container) c, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value of a field of the object (private ones too, declared in its class or above).
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
