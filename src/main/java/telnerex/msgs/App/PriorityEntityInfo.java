/*
 * Holds two display strings, a table column name and a title, both null until set.
 */
package telnerex.msgs.App;

/** Titles of a prioritised entity list. */
public class PriorityEntityInfo {
    private String m_tableEntityColumnName;
    private String m_title;

    public String getTableEntityColumnName() { return m_tableEntityColumnName; }
    public void setTableEntityColumnName(String tableEntityColumnName) { m_tableEntityColumnName = tableEntityColumnName; }
    public String getTitle() { return m_title; }
    public void setTitle(String title) { m_title = title; }
}
