package telnerex.ida.sybase;

import telnerex.frame.BaseFrame;

/**
 * Creates a Sybase IQ server: its IQ home, ASIQ and OCS directories, catalog DB space and catalog
 * dump paths take the rows of the Sybase server's home, ASE, OCS, config file and shared memory
 * directory.
 */
public class SybaseIQCreateInstanceDialog extends SybaseCreateInstanceDialog {

    public SybaseIQCreateInstanceDialog(BaseFrame frame, SybaseApplicationNode applicationNode, boolean editable) {
        super(frame, applicationNode, editable);
        setTitle(SybaseStringBank.New_SybaseIQ_Server.getI18n());
        m_sybaseHome.setText("IQ Home:");
        m_aseHome.setText("ASIQ:");
        m_sybaseConfigFile.setText("Catalog DB Space Path:");
        m_sybaseSharedMemDir.setText("Catalog Dump Path:");
    }
}
