package telnerex.bizdata;

/**
 * The CommCell's client data, as the console has it from the server.
 */
public interface IDataService {
    IClient getClient(int clientId);
}
