package telnerex.msgs.App;

/** The account pre and post commands run as. */
public enum PrePostImpersonationType {
}
