package telnerex.msgs.VirtualServer;

import telnerex.msgs.CvEntities.SubClientEntity;

/** Asks for the filters of a virtualization subclient, or of its backup set's do-not-back-up list. */
public class GetVMSubclientFiltersReq {
    private SubClientEntity m_subclient = new SubClientEntity();
    private boolean m_doNotBackup;

    public SubClientEntity getSubclient() { return m_subclient; }
    public void setSubclient(SubClientEntity subclient) { m_subclient = subclient; }
    public boolean getDoNotBackup() { return m_doNotBackup; }
    public void setDoNotBackup(boolean doNotBackup) { m_doNotBackup = doNotBackup; }
}
