package telnerex.components;

/**
 * A retention period: a number of days, years, months or weeks, in the largest of these units
 * that gives a whole number (365-day years, 30-day months).
 */
public class Period {
    public enum Unit {
        DAYS(1), WEEKS(7), MONTHS(30), YEARS(365);

        private final int m_days;

        Unit(int days) {
            m_days = days;
        }

        public int getDays() {
            return m_days;
        }
    }

    private final int m_count;
    private final Unit m_unit;

    private Period(int count, Unit unit) {
        m_count = count;
        m_unit = unit;
    }

    public static Period getPeriod(int days) {
        Unit[] units = Unit.values();
        for (int i = units.length - 1; i > 0; i--) {
            if (days > 0 && days % units[i].getDays() == 0) {
                return new Period(days / units[i].getDays(), units[i]);
            }
        }
        return new Period(days, Unit.DAYS);
    }

    public int getCount() {
        return m_count;
    }

    public Unit getUnit() {
        return m_unit;
    }

    @Override
    public String toString() {
        return m_count + " " + m_unit.name().toLowerCase();
    }
}
