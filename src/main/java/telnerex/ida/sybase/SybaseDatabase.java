package telnerex.ida.sybase;

import telnerex.ida.common.services.IDatabase;
import telnerex.net.IdNameItem;

import java.util.Vector;

/**
 * A database of a Sybase server: its id and name, the subclient that backs it up (id 0: none) and
 * its devices (renamed on a restore). Two are equal when their database ids are.
 */
public class SybaseDatabase implements IDatabase {
    public IdNameItem m_associatedSubClientId;
    public IdNameItem m_databaseId;
    public Vector<SybaseDatabaseDevice> m_devicesList = new Vector<>();

    public SybaseDatabase(IdNameItem subclient, IdNameItem database) {
        m_associatedSubClientId = subclient;
        m_databaseId = database;
    }

    public String getName() {
        return m_databaseId.getName();
    }

    public boolean equals(Object o) {
        return o instanceof SybaseDatabase && ((SybaseDatabase) o).m_databaseId.equals(m_databaseId);
    }

    public int hashCode() {
        return m_databaseId.hashCode();
    }

    public String toString() {
        return getName();
    }
}
