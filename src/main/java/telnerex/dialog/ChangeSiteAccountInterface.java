package telnerex.dialog;

/**
 * A dialog whose account (user and password) is changed through UncChangeSiteAccountDialog.
 */
public interface ChangeSiteAccountInterface {

    String getSiteAccount();

    void setAccount(String account);

    void setPassword(String password);
}
