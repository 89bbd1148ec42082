package telnerex.msgs.App;

/** Asks for the proxies that can serve cloud apps instances of a type. */
public class CloudConnectorProxyDiscoverReq {
    private CloudAppsInstanceType m_instType;

    public CloudAppsInstanceType getInstType() { return m_instType; }
    public void setInstType(CloudAppsInstanceType instType) { m_instType = instType; }
}
