/*
 * Holds one nested cloud apps block created eagerly, so its instance type can be set through
 * getCloudAppsSubClientProp without a null check. The type itself starts null.
 */
package telnerex.msgs.App;

/** Agent properties of a subclient. */
public class SubClientInfo {
    /** Cloud apps properties of a subclient. */
    public static class CloudAppsSubClientProp {
        private CloudAppsInstanceType m_instanceType;

        public CloudAppsInstanceType getInstanceType() { return m_instanceType; }
        public void setInstanceType(CloudAppsInstanceType instanceType) { m_instanceType = instanceType; }
    }

    private CloudAppsSubClientProp m_cloudAppsSubClientProp = new CloudAppsSubClientProp();

    public CloudAppsSubClientProp getCloudAppsSubClientProp() { return m_cloudAppsSubClientProp; }
    public void setCloudAppsSubClientProp(CloudAppsSubClientProp cloudAppsSubClientProp) { m_cloudAppsSubClientProp = cloudAppsSubClientProp; }
}
