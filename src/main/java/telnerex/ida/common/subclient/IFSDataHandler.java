package telnerex.ida.common.subclient;

import telnerex.bizdata.subclient.ISCompositeData;

/**
 * Writes the data of the file system tabs of a subclient into the request that saves it.
 */
public interface IFSDataHandler extends ICommonDataHandler {
    void setIndexPanelData(ISCompositeData compositeData, Object request);

    void setRetentionPanelData(ISCompositeData compositeData, Object request);

    void setAdvancedOptionsPanelData(ISCompositeData compositeData, Object request);
}
