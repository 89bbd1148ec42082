package telnerex.ida.informix;

import telnerex.net.IdNameItem;

/**
 * An Informix restore: the instance, the client it is restored to and the ON-Bar streams it
 * uses. A bean: the restore request sends it as XML.
 */
public class InformixRstTask {
    private IdNameItem m_clientId;
    private IdNameItem m_destClientId;
    private IdNameItem m_appTypeId;
    private IdNameItem m_instanceId;
    private int m_numberofStreams;

    public IdNameItem getClientId() {
        return m_clientId;
    }

    public void setClientId(IdNameItem clientId) {
        m_clientId = clientId;
    }

    public IdNameItem getDestClientId() {
        return m_destClientId;
    }

    public void setDestClientId(IdNameItem destClientId) {
        m_destClientId = destClientId;
    }

    public IdNameItem getAppTypeId() {
        return m_appTypeId;
    }

    public void setAppTypeId(IdNameItem appTypeId) {
        m_appTypeId = appTypeId;
    }

    public IdNameItem getInstanceId() {
        return m_instanceId;
    }

    public void setInstanceId(IdNameItem instanceId) {
        m_instanceId = instanceId;
    }

    public int getNumberofStreams() {
        return m_numberofStreams;
    }

    public void setNumberofStreams(int numberofStreams) {
        m_numberofStreams = numberofStreams;
    }
}
