package telnerex.ida.onetouch.config;

import telnerex.components.Utilities;
import telnerex.dialog.PDialog;
import telnerex.frame.BaseFrame;
import telnerex.ida.IdaStringBank;
import telnerex.msgs.ResponseFile.ResponseFileBean;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

/**
 * The OneTouch response file of a client: its CommServe details, stored at the server on OK.
 */
public class OneTouchConfigurationDialog extends PDialog {
    public static final String TITLE = "OneTouch Configuration";

    private final OneTouchConfigurerParams m_params;
    private final ResponseFileBean m_responseFile;
    private final CommServeInfoPanel m_commServeInfoPanel;

    public OneTouchConfigurationDialog(OneTouchConfigurerParams params) throws RemoteException {
        super(params.getContext(), BaseFrame.instance(), true);
        setTitle(TITLE + " - " + params.getSourceClientNode());
        m_params = params;
        m_responseFile = OneTouchReponseFileUtils.getResponseFile(params);
        m_commServeInfoPanel = new CommServeInfoPanel(m_responseFile, params).constructUI();
        // The panel lists only what the host name resolves to; the stored address is shown as chosen.
        if (m_responseFile.getCsinfo().getIp().getAddress() != null) {
            m_commServeInfoPanel.csIpAddressCB.setSelectedItem(m_responseFile.getCsinfo().getIp().getAddress());
        }
        tabbedPane.add(IdaStringBank.csDetails, m_commServeInfoPanel);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Opens the dialog for the client; a server that cannot give the response file is reported.
     */
    public static void open(OneTouchConfigurerParams params) {
        try {
            new OneTouchConfigurationDialog(params).setVisible(true);
        } catch (RemoteException e) {
            Utilities.showErrorMessage(e.getMessage());
        }
    }

    public void okButtonActionPerformed(ActionEvent e) {
        if (!m_commServeInfoPanel.isUserInputValid()) {
            return;
        }
        String error = OneTouchReponseFileUtils.storeResponseFile(m_params, m_responseFile);
        if (error != null) {
            Utilities.showErrorMessage(error);
            return;
        }
        super.okButtonActionPerformed(e);
    }
}
