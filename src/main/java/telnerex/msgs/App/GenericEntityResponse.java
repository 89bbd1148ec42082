package telnerex.msgs.App;

/** The result of a request: 0 or an error code with its text. */
public class GenericEntityResponse {
    private int m_errorCode;
    private String m_errorString;

    public int getErrorCode() { return m_errorCode; }
    public void setErrorCode(int errorCode) { m_errorCode = errorCode; }
    public String getErrorString() { return m_errorString; }
    public void setErrorString(String errorString) { m_errorString = errorString; }
}
