package telnerex.msgs.App;

/** How an IBM i subclient scans its content. */
public enum SCAN_OPTIONS {
    RECURSIVE_SCAN, OPTIMAL_SCAN
}
