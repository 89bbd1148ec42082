package telnerex.ida.recdir.wizard3;

/**
 * A panel that takes the fields of a new QR policy.
 */
public interface QrPolicyCreationPanelInterface {
    boolean isInputValid();

    void saveInput();
}
