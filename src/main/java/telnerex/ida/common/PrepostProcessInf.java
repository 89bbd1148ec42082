package telnerex.ida.common;

/**
 * The data of a subclient whose pre/post process tab also holds its log backup processes.
 */
public interface PrepostProcessInf {
}
