/*
 * Lists credential records in a list that starts empty rather than null, so a response with no
 * records can be iterated directly.
 */
package telnerex.msgs.App;

import java.util.ArrayList;
import java.util.List;

/** The saved credentials the user may use. */
public class GetCredentialRecordResp {
    private List<CredentialRecordInfo> m_credentialRecordInfo = new ArrayList<>();

    public List<CredentialRecordInfo> getCredentialRecordInfo() { return m_credentialRecordInfo; }
    public void setCredentialRecordInfo(List<CredentialRecordInfo> credentialRecordInfo) { m_credentialRecordInfo = credentialRecordInfo; }
}
