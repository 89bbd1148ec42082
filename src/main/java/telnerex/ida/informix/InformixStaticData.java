package telnerex.ida.informix;

import telnerex.components.StringBank;

/**
 * The menu texts and settings that the Informix nodes and dialogs share.
 */
public class InformixStaticData {
    public static final String NEWI = "New Instance";
    /** The backup mode of a subclient that backs up the whole online server. */
    public static final int ONLINEDB = 0;
    /** The names of the user and home fields in the instance dialogs' messages (the NT dialog renames the user). */
    public static String ORACLEUSER = InformixStringBank.INFORMIX_USER.getI18n();
    public static final String ORACLEHOME = InformixStringBank.INFORMIX_DIR.getI18n();
    /** The menu of an Informix agent. */
    public static final String[] applicationNodepopupStringss = {NEWI, "", StringBank.VIEW_1.getI18n() + "->",
        StringBank.VIEW_BACKUP_HISTORY.getI18n(), StringBank.VIEW_RESTORE_HISTORY.getI18n(),
        StringBank.VIEW_SCHEDULES.getI18n(), "<-", StringBank.REFRESH.getI18n(), StringBank.PROPERTIES.getI18n()};
}
