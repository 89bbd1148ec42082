package telnerex.msgs.App;

/** 3DFS share operations. */
public enum TDFSSPType {
    Add3DFSShare
}
