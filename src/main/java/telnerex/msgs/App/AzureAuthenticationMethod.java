package telnerex.msgs.App;

/** How SQL Server logs on to Azure; the value is the index in the method list. */
public enum AzureAuthenticationMethod {
    AAD(0), CERTIFICATE(1);

    private final int m_value;

    AzureAuthenticationMethod(int value) { m_value = value; }

    public Integer getEnumValue() { return m_value; }
}
