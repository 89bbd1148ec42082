package telnerex;

import commserve.CommServe;
import commserve.Model;
import telnerex.cte.component.dock.IContext;
import telnerex.frame.BaseFrame;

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
}
