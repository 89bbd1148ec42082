/*
 * Sends a request bean, encoded with XMLEncoder, through the GUI server as an XML frame and
 * decodes the last reply frame's data with XMLDecoder into the result. getInstance obtains the
 * object from CommCellRuntimeContext.getSingleton, passing the private constructor as its factory.
 * An IOException or RuntimeException raised during the exchange, including a decoding failure or
 * an empty reply list, reaches the caller as a RemoteException that names the request's class.
 */
package telnerex.net;

import telnerex.cte.component.dock.IContext;
import telnerex.sys.CommCellRuntimeContext;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Sends a request bean as XML (java.beans.XMLEncoder) in a frame of type 60 and returns the bean
 * the CommServe answers with.
 */
public class XMLServerObject {
    private final IContext m_context;

    private XMLServerObject(IContext context) {
        m_context = context;
    }

    public static XMLServerObject getInstance(IContext context) {
        return CommCellRuntimeContext.instance(context).getSingleton(XMLServerObject.class, XMLServerObject::new);
    }

    public Object requestServer(Object request) throws RemoteException {
        try {
            // Sends an XML frame with 0 as the second argument and receives every reply frame as a
            // list.
            List<GUIMessage> replies = CommCellRuntimeContext.instance(m_context).getGUIServer()
                    .request(GUIMessage.XML, 0, toXML(request));
            // Only the last reply's data is decoded. An empty list throws
            // IndexOutOfBoundsException, which the catch wraps.
            return fromXML(replies.get(replies.size() - 1).getData());
        } catch (IOException | RuntimeException e) {
            throw new RemoteException("The request " + request.getClass().getSimpleName() + " failed", e);
        }
    }

    /**
     * Sends a request that the CommServe answers from its stored procedures; the exchange is that
     * of requestServer.
     */
    public Object requestSPFromServer(Object request) throws RemoteException {
        return requestServer(request);
    }

    public static byte[] toXML(Object bean) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the encoder writes out the complete XML, so out is read only after the try block
        // ends.
        try (XMLEncoder encoder = new XMLEncoder(out)) {
            encoder.writeObject(bean);
        }
        return out.toByteArray();
    }

    public static Object fromXML(byte[] xml) {
        // The nulls are the owner and the exception listener. This class's loader is used to
        // resolve the bean classes named in the XML.
        try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml), null, null,
                XMLServerObject.class.getClassLoader())) {
            // Only the first object in the XML is returned.
            return decoder.readObject();
        }
    }
}
