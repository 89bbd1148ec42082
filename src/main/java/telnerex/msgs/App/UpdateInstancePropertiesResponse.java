/*
 * Holds a list of GenericEntityResponse results. The list starts empty rather than null, and the
 * getter hands out the live list, not a copy.
 */
package telnerex.msgs.App;

import java.util.ArrayList;
import java.util.List;

/** Results of UpdateInstancePropertiesRequest; empty when all went well. */
public class UpdateInstancePropertiesResponse {
    private List<GenericEntityResponse> m_response = new ArrayList<>();

    public List<GenericEntityResponse> getResponse() { return m_response; }
    public void setResponse(List<GenericEntityResponse> response) { m_response = response; }
}
