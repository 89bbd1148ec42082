/*
 * Carries only the instance type of a cloud apps instance, which stays null until it is set.
 */
package telnerex.msgs.App;

/** Properties of a cloud apps instance. */
public class CloudAppsInstance {
    private CloudAppsInstanceType m_instanceType;

    public CloudAppsInstanceType getInstanceType() { return m_instanceType; }
    public void setInstanceType(CloudAppsInstanceType instanceType) { m_instanceType = instanceType; }
}
