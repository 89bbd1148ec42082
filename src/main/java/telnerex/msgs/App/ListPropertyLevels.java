package telnerex.msgs.App;

/** How much of each listed record a list request returns. */
public enum ListPropertyLevels {
    ListOnly
}
