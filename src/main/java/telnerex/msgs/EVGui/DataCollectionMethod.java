package telnerex.msgs.EVGui;

/** How data about virtual machines is collected. */
public enum DataCollectionMethod {
    SRMDC_VC_METHOD_API, SRMDC_VC_METHOD_DIRECTDIP
}
