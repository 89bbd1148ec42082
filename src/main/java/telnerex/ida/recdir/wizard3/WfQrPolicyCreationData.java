package telnerex.ida.recdir.wizard3;

import telnerex.net.IdNameItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A QR policy to create for a workflow: its QR volumes, their scratch pool (one of the client's
 * scratchPools, or a new one when scratchPoolNeeded) and the MediaAgent that manages them.
 */
public class WfQrPolicyCreationData {
    public static final String[] VOLUME_TYPES = {"Full Copy", "Incremental Copy"};

    public final IdNameItem policy = new IdNameItem(0, "");
    public boolean scratchPoolNeeded;
    public Vector<IdNameItem> scratchPools = new Vector<>();
    public IdNameItem scratchPool;
    public String volumeType = VOLUME_TYPES[0];
    public int volumes = 1;
    public IdNameItem mediaAgent;

    public Map<String, String> toProps() {
        Map<String, String> props = new LinkedHashMap<>();
        props.put("volumeType", volumeType);
        props.put("volumes", String.valueOf(volumes));
        props.put("scratchPool", String.valueOf(scratchPool.getId()));
        props.put("mediaAgent", String.valueOf(mediaAgent.getId()));
        return props;
    }
}
