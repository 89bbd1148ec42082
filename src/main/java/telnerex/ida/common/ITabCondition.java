package telnerex.ida.common;

import java.util.ArrayList;

/**
 * Decides, one candidate tab at a time, whether a subclient dialog shows that tab.
 */
public interface ITabCondition {
    void addPanel(ICContext context, GenericFactory.Tab tab, ArrayList<GenericFactory.Tab> tabs);
}
