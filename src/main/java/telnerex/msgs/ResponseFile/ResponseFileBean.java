package telnerex.msgs.ResponseFile;

/** The settings a response file carries. */
public class ResponseFileBean {
    private CommServeInfo m_csinfo = new CommServeInfo();

    public CommServeInfo getCsinfo() { return m_csinfo; }
    public void setCsinfo(CommServeInfo csinfo) { m_csinfo = csinfo; }
}
