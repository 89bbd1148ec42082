/*
 * Bean for SQL Server's AWS settings: an access key, a secret key, an S3 bucket name and SQL
 * account credentials. The credentials start as a new UserPassword; the strings start null.
 */
package telnerex.msgs.App;

import telnerex.msgs.Common.UserPassword;

/** AWS settings of SQL Server: keys, S3 bucket and the SQL account. */
public class AwsSqlInfo {
    private String m_accessKey;
    private String m_s3BucketName;
    private String m_secretKey;
    private UserPassword m_sqlInstanceCredentials = new UserPassword();

    public String getAccessKey() { return m_accessKey; }
    public void setAccessKey(String accessKey) { m_accessKey = accessKey; }
    public String getS3BucketName() { return m_s3BucketName; }
    public void setS3BucketName(String s3BucketName) { m_s3BucketName = s3BucketName; }
    public String getSecretKey() { return m_secretKey; }
    /**
     * With create true, a null secret key first becomes an empty string, so the result is not
     * null. With create false, null may be returned.
     */
    public String getSecretKey(boolean create) {
        if (create && m_secretKey == null) m_secretKey = "";
        return m_secretKey;
    }
    public void setSecretKey(String secretKey) { m_secretKey = secretKey; }
    public UserPassword getSqlInstanceCredentials() { return m_sqlInstanceCredentials; }
    public void setSqlInstanceCredentials(UserPassword sqlInstanceCredentials) { m_sqlInstanceCredentials = sqlInstanceCredentials; }
}
