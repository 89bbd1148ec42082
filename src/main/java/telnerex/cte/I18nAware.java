package telnerex.cte;

/**
 * A string bank constant that knows its own localised text.
 */
public interface I18nAware {
    String getI18n();
}
