package telnerex.ida.distributed;

import telnerex.msgs.CvEntities.SubClientEntity;

/**
 * Facts about the subclients of distributed applications (app type 64).
 */
public class DistributedClientUtils {

    /**
     * Whether the subclient is of an HBase instance of the distributed applications agent.
     */
    public static boolean isHBaseApp(SubClientEntity entity) {
        return entity.getApplicationId() == 64 && "HBase".equalsIgnoreCase(entity.getInstanceName());
    }
}
