package telnerex.msgs.CvEntities;

/** A permission category that a listed entity must grant the user. */
public class PermissionEntity {
    private int m_categoryId;

    public int getCategoryId() { return m_categoryId; }
    public void setCategoryId(int categoryId) { m_categoryId = categoryId; }
}
