/*
 * Builds a GUI message that carries an Informix instance's properties and sends it to the server
 * inside a START/FINISH pair. The constructor encodes the item count and each property item of an
 * InfInstanceData into one byte buffer, keeps it in dataBufferVector, and attaches the caller's
 * observer to a private MessageQueue. send() registers that queue with the network thread under
 * the queue's id, then streams the buffered body between the two sync messages under that same
 * sequence number.
 */
package telnerex.ida.informix;

import telnerex.commcell.CommCellAware;
import telnerex.cte.component.dock.IContext;
import telnerex.cte.util.Logger;
import telnerex.cte.util.UTF8String;
import telnerex.net.AppToDataPathItems;
import telnerex.net.CXByteArrayOutputStream;
import telnerex.net.GUIMessage;
import telnerex.net.MessageQueue;
import telnerex.net.UTFOuputStream;
import telnerex.sys.CommCellRuntimeContext;
import telnerex.treenode.CommNetTreeNode;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Observer;
import java.util.Vector;

public class InfInstanceMessage extends GUIMessage implements CommCellAware {
	private IContext context;

	public IContext getContext() {
		return context;
	}

	/**
	 * Created per message in the constructor; its id becomes the sequence number in send(), and
	 * the observer passed to the constructor is attached here.
	 */
	protected MessageQueue messageQueue = null;
	/**
	 * Encoded body buffers; the constructor adds one, or none if encoding throws an IOException,
	 * in which case send() emits only START and FINISH.
	 */
	Vector dataBufferVector = null;
	int seqNo = 0;

	public InfInstanceMessage(InfInstanceData dataObject, Observer observer) {
		super(dataObject.getContext(), GUIMessage.BODY, 45, 0, (byte[]) null);
		context = dataObject.getContext();
		messageQueue = new MessageQueue(getContext());
		dataBufferVector = new Vector();
		messageQueue.addObserver(observer);
		try {
			CXByteArrayOutputStream baos = new CXByteArrayOutputStream();
			UTFOuputStream aos = new UTFOuputStream(baos);
			AppToDataPathItems appToDataPathItemsForCMDLineBackupFromServer = dataObject
					.getAppToDataPathItemsForCMDLineBackupFromServer();

			// The count is worked out apart from the writes below, so any item added or dropped
			// there must change it too. Example: instance id -1, a password and 3 data path items
			// give 18+1+1+3 = 23.
			int numOfBodyItems = 18;
			if (dataObject.getInstanceId().getId() < 0) {
				numOfBodyItems++;
			}
			String password = dataObject.getPassword();
			if (password != null) {
				numOfBodyItems++;
			}
			if (appToDataPathItemsForCMDLineBackupFromServer != null) {
				numOfBodyItems += appToDataPathItemsForCMDLineBackupFromServer.getItemList().size();
			}
			int operation = dataObject.getOperation();

			aos.writeInt(numOfBodyItems); // first item = number of items

			aos.writeIDNameItem(8529, 9014, UTF8String.emptyString);
			aos.writeIDItem(CommNetTreeNode.OPERATION_ITEM, operation);
			aos.writeNameItem(CommNetTreeNode.NAME_ITEM, dataObject.toString());
			// Same condition as the instanceId choice below: operation 1, or operation 2 on an
			// instance whose id is still negative.
			if ((operation == 1)
					|| ((operation == 2) && (dataObject.getInstanceId()
							.getId() < 0))) {
				aos.writeIDItem(4011, dataObject
						.getDefaultStoragePolicy().getId());
			}

			// The header carries 0 for an instance not yet created and the real id otherwise; e.g.
			// operation 2 with id -1 sends 0, operation 3 with id 42 sends 42.
			int instanceId = 0;
			if ((operation == 1)
					|| ((operation == 2) && (dataObject.getInstanceId()
							.getId() < 0))) {
				instanceId = 0;
			} else {
				instanceId = dataObject.getInstanceId().getId();
			}
			aos.writeInstancePropertyHeaderItem(dataObject.getClientId().getId(), dataObject
					.getAppTypeId().getId(), instanceId);

			aos.writeIDItem(4012, dataObject
					.getDefaultIStoragePolicy().getId());
			aos.writeSecureNameItem(12000, dataObject.getUser());
			// Written only when a password is set, matching the increment to numOfBodyItems above.
			if (password != null) {
				aos.writePasswordItem(12001, password);
			}
			aos.writeNameItem(12005, dataObject
					.getInformixDir());
			aos.writeNameItem(12004, dataObject
					.getOnConfigFile());
			aos.writeNameItem(12008, dataObject.getSqlHostFile());

			aos.writeIDNameItem(2231, dataObject
					.getCmdLineStoragePolicy());
			aos.writeIDItem(4165, dataObject.getNetworkAgents());
			aos.writeIDItem(15971, dataObject
					.getNetworkThrottle());

			aos.writeIDItem(4102, dataObject
					.getCompressionWhere().getId());
			aos.writeIDItem(9061, dataObject
					.getEncryptionType());

			aos.writeNameItem(2407, dataObject.getDescription());
			aos.writeIDItem(15947, dataObject
					.getSingleInstancingWhere());
			// Bit value 2 is set only when data path items exist and their override flag is
			// enabled; otherwise 0 is sent.
			long informixInstanceFlags = 0;
			if (appToDataPathItemsForCMDLineBackupFromServer != null) {
				appToDataPathItemsForCMDLineBackupFromServer.sendItems(aos);
				if (appToDataPathItemsForCMDLineBackupFromServer
						.isOverrideDataPathEnabled(
								2,
								appToDataPathItemsForCMDLineBackupFromServer
										.getOverrideDataPathFlag())) {
					informixInstanceFlags |= 2L;
				}
			}
			aos.writeLongIDItem(12106,
					informixInstanceFlags);
			Logger.instance().println(
					"INFORMIX_INSTANCE_FLAGS_ITEM = " + informixInstanceFlags);
			aos.writeEndItem();
			// Reached only if every write succeeded; an IOException skips this and leaves the
			// vector empty.
			dataBufferVector.add(baos.toByteArray());
			dataObject.dumpInstanceData();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void send() {
		// The queue's id is reused as the sequence number for the START, body and FINISH messages
		// so they belong to one exchange.
		sqn = messageQueue.getId();
		// Registered before anything is sent, so the queue is in place under sqn when the first
		// message goes out.
		CommCellRuntimeContext.instance(getContext()).getNetworkThread()
				.addMessageQueue(messageQueue, sqn);
		// One-byte filler payload for the two sync messages.
		byte[] dummyBuffer = new byte[1];
		GUIMessage startSyncMsg = new GUIMessage(getContext(), GUIMessage.START,
				45, sqn, dummyBuffer);
		startSyncMsg.sendSub();
		Enumeration e = dataBufferVector.elements();
		while (e.hasMoreElements()) {
			byte[] buffer = (byte[]) e.nextElement();
			// This object is reused as the body carrier: each buffer replaces its data and is sent
			// with the sqn set above.
			setData(buffer);
			sendSub();
		}
		GUIMessage endSyncMsg = new GUIMessage(getContext(), GUIMessage.FINISH,
				45, sqn, dummyBuffer);
		endSyncMsg.sendSub();
	}
}
