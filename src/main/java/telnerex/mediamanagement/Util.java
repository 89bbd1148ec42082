package telnerex.mediamanagement;

import telnerex.components.Utilities;

/**
 * Media management settings of a CommCell.
 */
public class Util {

    /**
     * Whether the CommCell lets users configure the subclients of deduplication databases (the
     * global parameter bConfigureDDBSubclients).
     */
    public static boolean isConfigureDDBSubclientsEnabled(Object context) {
        return Utilities.isGlobalParamSet(context, "bConfigureDDBSubclients");
    }
}
