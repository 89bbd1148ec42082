package telnerex.msgs.App;

/** How index data is pruned. */
public enum IndexPruningType {
    InfiniteRetention, CycleBasedRetention, DaysBasedRetention
}
