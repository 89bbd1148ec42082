/*
 * Wraps a list of member servers that starts empty. setMemberServers stores the caller's list
 * object itself.
 */
package telnerex.msgs.App;

import java.util.ArrayList;
import java.util.List;

/** A proxy list. */
public class MemberServers {
    private List<MemberServer> m_memberServers = new ArrayList<>();

    public List<MemberServer> getMemberServers() { return m_memberServers; }
    public void setMemberServers(List<MemberServer> memberServers) { m_memberServers = memberServers; }
}
