package telnerex.msgs.App;

/** The kind of cloud a node belongs to. */
public enum CloudServerType {
    AnalyticsEngine, ContentAnalyzer, IndexServer
}
