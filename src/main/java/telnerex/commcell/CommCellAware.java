package telnerex.commcell;

import telnerex.cte.component.dock.IContext;

/**
 * A part that works on one CommCell. Until a context is handed to it, it holds ASSIGNED, which
 * stands for the CommCell the console is logged in to.
 */
public interface CommCellAware {
    IContext ASSIGNED = new IContext("assigned", 0);
}
