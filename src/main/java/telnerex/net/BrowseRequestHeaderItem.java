package telnerex.net;

/**
 * What a browse or restore reads from: the CommCell, the source and destination clients, agent,
 * instance and backup set, the browse times and the browse options.
 */
public class BrowseRequestHeaderItem {
    public static final int BROWSE_REQUEST_HEADER_ITEM = 3320;

    public long option;
    public int commCellId;
    public int appTypeId;
    public int sourceClientId;
    public int backupSetId;
    public int destClientId;
    public int refTime;
    public int fromTime;
    public int instanceId;

    public MessageStruct toStructure() {
        return new MessageStruct(BROWSE_REQUEST_HEADER_ITEM, new Object[]{option, commCellId, appTypeId,
                sourceClientId, backupSetId, destClientId, refTime, fromTime, instanceId});
    }
}
