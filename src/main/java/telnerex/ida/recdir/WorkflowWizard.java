package telnerex.ida.recdir;

import telnerex.ida.recdir.wizard3.WfEditProxyHostSubclientWP;
import telnerex.ida.recdir.wizard3.WfEditProxyImageSubclientWP;
import telnerex.ida.recdir.wizard3.WfEditQrSubclientWP;
import telnerex.ida.recdir.wizard3.WfEditSdmSubclientWP;
import telnerex.ida.recdir.wizard3.WfQrPolicyCreationData;
import telnerex.ida.recdir.wizard3.WfQrPolicyCreationWP;
import telnerex.ida.recdir.wizard3.WfQrPolicySelectionData;
import telnerex.ida.recdir.wizard3.WfQrPolicySelectionWP;
import telnerex.ida.recdir.wizard3.WfSvuPropertiesWP;
import telnerex.wizard.Wizard2;

import java.util.Map;

/**
 * The workflow wizard. A new workflow: its properties, its QR policy (chosen, or created, with a
 * scratch pool when its client has none) and its four subclients; an existing one: the same pages
 * without the policy choice. Finish stores the workflow (and a new policy and pool) at the server.
 */
public class WorkflowWizard extends Wizard2 {
    private static final int CREATION_PAGE = 2;
    private static final int QR_PAGE = 3;

    private final WorkflowData m_data;
    private final WfQrPolicySelectionData m_selection = new WfQrPolicySelectionData();
    private final WfQrPolicyCreationData m_creation = new WfQrPolicyCreationData();

    public WorkflowWizard(WorkflowData data) {
        super(data.getContext(), data.isNew() ? RecdirNode.NEW_WORKFLOW
                : RecdirStringBank.Workflow_Properties.getI18n() + " - " + data.getName());
        m_data = data;
        boolean isNew = data.isNew();
        addPage(new WfSvuPropertiesWP(this), data, data.getVolumeUnit(), isNew);
        if (isNew) {
            m_selection.qrPolicies = RecdirNode.items(getContext(), RecdirNode.QR_POLICY, null, null);
            addPage(new WfQrPolicySelectionWP(this), m_selection);
            addPage(new WfQrPolicyCreationWP(this), m_creation);
        }
        addPage(new WfEditQrSubclientWP(this), data.getQrSubClient(), isNew, isNew);
        addPage(new WfEditSdmSubclientWP(this), data.getSdmSubClient());
        addPage(new WfEditProxyHostSubclientWP(this), data.getProxyHostSubClient(), !isNew);
        addPage(new WfEditProxyImageSubclientWP(this), data.getProxyImageSubClient(), !isNew);
    }

    /**
     * A new workflow's creation page comes only when a new policy was asked for; the QR subclient
     * then takes the chosen or the new policy.
     */
    protected boolean preparePage(int index) {
        if (!m_data.isNew()) {
            return true;
        }
        if (index == CREATION_PAGE) {
            m_creation.scratchPools = RecdirNode.items(getContext(), RecdirNode.SCRATCH_POOL, RecdirNode.CLIENT,
                    m_data.getVolumeUnit().getClient().getId());
            m_creation.scratchPoolNeeded = m_creation.scratchPools.isEmpty();
            return m_selection.createNew;
        }
        if (index == QR_PAGE) {
            m_data.getQrSubClient().setQrPolicy(m_selection.createNew ? m_creation.policy : m_selection.selectedQrPolicy);
        }
        return true;
    }

    /**
     * Stores the new scratch pool and QR policy first, when there are; each keeps the id it got,
     * so that Finish again after a refusal changes them rather than making them twice.
     */
    protected boolean commit() {
        if (m_data.isNew() && m_selection.createNew) {
            if (m_creation.scratchPool.getId() == 0 && !RecdirNode.save(getContext(), RecdirNode.SCRATCH_POOL,
                    m_creation.scratchPool, Map.of(RecdirNode.CLIENT, String.valueOf(m_data.getVolumeUnit().getClient().getId())))) {
                return false;
            }
            if (!RecdirNode.save(getContext(), RecdirNode.QR_POLICY, m_creation.policy, m_creation.toProps())) {
                return false;
            }
        }
        return RecdirNode.save(getContext(), RecdirNode.WORKFLOW, m_data.getIdNameItem(), m_data.toProps());
    }
}
