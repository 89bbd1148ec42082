/*
 * Pairs a credential entity with its credential type. Both fields start null and are set
 * independently, so either may be absent when read.
 */
package telnerex.msgs.App;

import telnerex.msgs.CvEntities.CredentialEntity;

/** A saved credential with its account type. */
public class CredentialRecordInfo {
    private CredentialEntity m_credentialRecord;
    private CredentialType m_recordType;

    public CredentialEntity getCredentialRecord() { return m_credentialRecord; }
    public void setCredentialRecord(CredentialEntity credentialRecord) { m_credentialRecord = credentialRecord; }
    public CredentialType getRecordType() { return m_recordType; }
    public void setRecordType(CredentialType recordType) { m_recordType = recordType; }
}
