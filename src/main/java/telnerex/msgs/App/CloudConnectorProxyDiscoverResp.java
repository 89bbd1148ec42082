/*
 * Holds the member servers found for a proxy discovery request in a list that starts empty, so
 * callers can iterate it without a null check.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.MemberServerEntity;

import java.util.ArrayList;
import java.util.List;

/** The proxies found by CloudConnectorProxyDiscoverReq. */
public class CloudConnectorProxyDiscoverResp {
    private List<MemberServerEntity> m_memberServers = new ArrayList<>();

    public List<MemberServerEntity> getMemberServers() { return m_memberServers; }
    public void setMemberServers(List<MemberServerEntity> memberServers) { m_memberServers = memberServers; }
}
