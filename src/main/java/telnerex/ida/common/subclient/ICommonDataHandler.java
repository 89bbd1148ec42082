package telnerex.ida.common.subclient;

import telnerex.bizdata.subclient.ISCompositeData;

/**
 * Writes the data of a subclient's common tabs into the request that saves it.
 */
public interface ICommonDataHandler {
    void setGeneralPanelData(ISCompositeData compositeData, Object request);
}
