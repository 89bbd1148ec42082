package telnerex.ida.common;

/**
 * The states of a tab of the subclient dialog.
 */
public class GenericTabState {
    /** Visible: shown as a tab; Hide: not shown, its data still submitted. */
    public enum TabState {
        Visible, Hide
    }
}
