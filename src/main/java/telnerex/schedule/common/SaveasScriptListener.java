package telnerex.schedule.common;

import java.rmi.RemoteException;

/**
 * A dialog whose request can be saved as a script: it validates its input into the request, and
 * sends the request once the script is saved.
 */
public interface SaveasScriptListener {

    boolean validateUserInput();

    void saveAsScriptAction() throws RemoteException;
}
