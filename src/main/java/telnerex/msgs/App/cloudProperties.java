package telnerex.msgs.App;

/** Names of the properties of a cloud node (NameValueMap names). */
public enum cloudProperties {
    JVMMAXMEMORY, PORTNO, URL, INDEXLOCATION, ISENABLED, WEBSERVER, ISASSOCIATED
}
