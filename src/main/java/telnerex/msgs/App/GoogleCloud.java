package telnerex.msgs.App;

import telnerex.msgs.Common.UserPassword;

/** Google Cloud settings: the key file and its password, and the service account. */
public class GoogleCloud {
    public interface Fields {
    }

    private UserPassword m_credentials = new UserPassword();
    private String m_serviceAccountId;

    public UserPassword getCredentials() { return m_credentials; }
    public void setCredentials(UserPassword credentials) { m_credentials = credentials; }
    public String getServiceAccountId() { return m_serviceAccountId; }
    public void setServiceAccountId(String serviceAccountId) { m_serviceAccountId = serviceAccountId; }
}
