package telnerex.ida.recdir.wizard3;

import telnerex.net.IdNameItem;

import java.util.Vector;

/**
 * The QR policy a new workflow uses: one of qrPolicies, or a new one (createNew).
 */
public class WfQrPolicySelectionData {
    public Vector<IdNameItem> qrPolicies = new Vector<>();
    public IdNameItem selectedQrPolicy;
    public boolean createNew;
}
