package telnerex.ida.sql;

import telnerex.cte.util.Logger;
import telnerex.msgs.App.GenericEntityResponse;
import telnerex.net.CvEntity;
import telnerex.net.XMLServerObject;
import telnerex.treenode.CommNetTreeNode;

import java.rmi.RemoteException;

/**
 * Asks the CommServe for the cloud settings of a SQL Server agent (SQL61Prop; instance id 0) or
 * instance (MSSQLInstance), or, with settings, stores them.
 */
public class SqlCloudSettingsRequest {
    private int m_clientId;
    private int m_instanceId;
    private Object m_settings;

    public int getClientId() {
        return m_clientId;
    }

    public void setClientId(int clientId) {
        m_clientId = clientId;
    }

    public int getInstanceId() {
        return m_instanceId;
    }

    public void setInstanceId(int instanceId) {
        m_instanceId = instanceId;
    }

    public Object getSettings() {
        return m_settings;
    }

    public void setSettings(Object settings) {
        m_settings = settings;
    }

    /**
     * Sends the request for the node's agent or instance. Without settings it returns the stored
     * ones; with settings, null once they are stored. A failure returns its reason.
     */
    public static Object send(CommNetTreeNode node, Object settings) {
        CvEntity entity = node.getEntity();
        SqlCloudSettingsRequest request = new SqlCloudSettingsRequest();
        request.setClientId(entity.getClientId());
        request.setInstanceId(entity.getInstanceId());
        request.setSettings(settings);
        try {
            Object answer = XMLServerObject.getInstance(node.getContext()).requestServer(request);
            if (answer instanceof GenericEntityResponse) {
                GenericEntityResponse response = (GenericEntityResponse) answer;
                return response.getErrorCode() == 0 ? null : response.getErrorString();
            }
            return answer;
        } catch (RemoteException e) {
            Logger.instance().println(e);
            return e.getMessage();
        }
    }
}
