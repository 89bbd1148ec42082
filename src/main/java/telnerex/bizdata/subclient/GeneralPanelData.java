/*
 * Holds the General tab's editable values, each setter calling changed so the tab hears of edits
 * while fireUpdate is on.
 */
package telnerex.bizdata.subclient;

import telnerex.bizdata.GenericPanelData;
import telnerex.msgs.CvEntities.SubclientPolicyEntity;

/**
 * The General tab's data of a subclient: description, subclient policy, archiving and one-pass
 * settings.
 */
public class GeneralPanelData extends GenericPanelData {
    private String m_description;
    private Boolean m_archivingDisabled;
    private boolean m_enableOnePass;
    private SubclientPolicyEntity m_subclientPolicy;

    public GeneralPanelData(String description, boolean archivingDisabled, boolean enableOnePass) {
        // A null description from the properties starts as an empty string, though setDescription
        // later stores null as given.
        m_description = description == null ? "" : description;
        m_archivingDisabled = archivingDisabled;
        m_enableOnePass = enableOnePass;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
        changed();
    }

    /**
     * Returns a Boolean though the constructor and setter only store a primitive boolean, so it is
     * never null.
     */
    public Boolean isArchivingDisabled() {
        return m_archivingDisabled;
    }

    public void setArchivingDisabled(boolean archivingDisabled) {
        m_archivingDisabled = archivingDisabled;
        changed();
    }

    public boolean isEnableOnePass() {
        return m_enableOnePass;
    }

    public void setEnableOnePass(boolean enableOnePass) {
        m_enableOnePass = enableOnePass;
        changed();
    }

    public SubclientPolicyEntity getSubclientPolicyEntity() {
        return m_subclientPolicy;
    }

    public void setSubclientPolicyEntity(SubclientPolicyEntity policy) {
        m_subclientPolicy = policy;
        changed();
    }

    public void clear() {
        // Only the description and policy are reset; the archiving and one-pass flags keep their
        // values, and listeners are not told.
        m_description = "";
        m_subclientPolicy = null;
        setIsModified(false);
    }
}
