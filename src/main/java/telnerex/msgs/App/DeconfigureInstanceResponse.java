/*
 * Wraps the generic result in a GenericEntityResponse that exists from construction until
 * setResponse replaces it.
 */
package telnerex.msgs.App;

/** Result of DeconfigureInstanceRequest. */
public class DeconfigureInstanceResponse {
    private GenericEntityResponse m_response = new GenericEntityResponse();

    public GenericEntityResponse getResponse() { return m_response; }
    public void setResponse(GenericEntityResponse response) { m_response = response; }
}
