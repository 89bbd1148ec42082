/*
 * Returns the matching SQL proxy clients as a list of client entities that starts empty, so an
 * empty result needs no null check.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.ClientEntity;

import java.util.ArrayList;
import java.util.List;

/** The SQL Server clients of GetSqlClientAndInstanceReq. */
public class GetSqlClientAndInstanceResp {
    private List<ClientEntity> m_proxyClientsForSQL = new ArrayList<>();

    public List<ClientEntity> getProxyClientsForSQL() { return m_proxyClientsForSQL; }
    public void setProxyClientsForSQL(List<ClientEntity> proxyClientsForSQL) { m_proxyClientsForSQL = proxyClientsForSQL; }
}
