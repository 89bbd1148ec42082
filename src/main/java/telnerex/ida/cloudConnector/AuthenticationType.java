package telnerex.ida.cloudConnector;

import telnerex.msgs.App.CredentialType;

/**
 * Connector authentication type
 */
enum AuthenticationType {
    
    /**  S3 compatible connector with access/secret key based authentication */
	AMAZON_S3(CloudConnectorStringBank.Access_Secret_Keys.getI18n(), "s3.amazonaws.com", 0,  true, CredentialType.AMAZON_S3),
    /** S3 compatible connector with IAM Role based authentication */
	AMAZON_IAM_ROLE(CloudConnectorStringBank.IAM_ROLE.getI18n(), "s3.amazonaws.com", 1, false, CredentialType.AMAZON_IAM_ROLE),
    /** S3 compatible connector with STS IAM Role based authentication */
    AMAZON_STS_IAM_ROLE(CloudConnectorStringBank.STS_IAM.getI18n(), "s3.amazonaws.com", 2, true, CredentialType.AMAZON_STS_IAM_ROLE),
	/** Azure connector with access/secret key based authentication */
    MICROSOFT_AZURE(CloudConnectorStringBank.Access_Secret_Keys.getI18n(), "blob.core.windows.net", 0, true, CredentialType.MICROSOFT_AZURE),
    /** Azure connector with VM Role based authentication */
    MICROSOFT_AZURE_VM_ROLE(CloudConnectorStringBank.VM_ROLE.getI18n(), "blob.core.windows.net", 1, false, CredentialType.MICROSOFT_AZURE_VM_ROLE),
    /** Azure connector with Azure AD Role based authentication */
    AZUREACCOUNT(CloudConnectorStringBank.AD_ROLE.getI18n(), "blob.core.windows.net", 2, true, CredentialType.AZUREACCOUNT),
    /** Google connector for access/secret key based authentication */
    GOOGLE(CloudConnectorStringBank.Access_Secret_Keys.getI18n(), "storage.googleapis.com", 0, true, CredentialType.GOOGLE_CLOUD),
    /** Alicloud+OSS connector for access/secret key based authentication */
    ALI(CloudConnectorStringBank.Access_Secret_Keys.getI18n(), "oss.aliyuncs.com", 0, true, CredentialType.ALICLOUD_OSS),
    /** IBM connector for access/secret key based authentication */
    IBM(CloudConnectorStringBank.Access_Secret_Keys.getI18n(), "", 0, true, CredentialType.IBM_CLOUD );
    
    /**
     * Labels repeat across providers, so a label alone does not identify a constant.
     */
    private String label ;
    private String URL = "";
    /**
     * Position of the choice within its provider: 0 is keys, 1 is a machine role, 2 is STS or AD.
     * Values repeat across providers.
     */
    private int id;
    /**
     * False only for the role-based choices, where no keys are entered.
     */
    private boolean isShowCredential;
    private CredentialType type;
    
    /**
     * The URL is the provider's default storage endpoint. IBM has none, so its URL is empty.
     */
    private AuthenticationType(String label, String url, int id, boolean isShowCredential, CredentialType type) {
        this.label = label;
        this.URL = url;
        this.id = id;
        this.isShowCredential = isShowCredential;
        this.type = type;
    }
    
    public boolean isShowCredential() {
        return isShowCredential;
    }
    
    public String getLabel() {
        return label;
    }

    public String getURL() {
        return URL;
    }

    public int getId() {
        return id;
    }
    public CredentialType getCredentialType() {
    	return type;
    }
    
    /**
     * Returns the label so that combo boxes and lists show the localized text.
     */
    @Override
    public String toString()
    {
        return getLabel();
    }
}
