package telnerex.ida.informix;

import telnerex.net.IdNameItem;

import java.util.Vector;

/**
 * The settings of an Informix subclient as its node shows them.
 */
public interface InfSubClientInfo {
    String getBackupSetName();

    Vector getDataContent();

    void setDataArchiveGroup(IdNameItem storagePolicy);

    IdNameItem getDataArchiveGroup();

    String getDataStoragePolicyName();

    void setIndexArchiveGroup(IdNameItem storagePolicy);

    IdNameItem getIndexArchiveGroup();

    int getBackupMode();

    int getOperation();

    String getDescription();
}
