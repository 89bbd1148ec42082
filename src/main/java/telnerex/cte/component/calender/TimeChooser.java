package telnerex.cte.component.calender;

import telnerex.cte.util.Application;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A date and time picker shown in the CommServe's time zone; its value is a Unix time (seconds).
 */
public class TimeChooser extends JPanel {
    public static final int DATE_ONLY = 0;
    public static final int DATE_AND_TIME = 1;

    private final SpinnerDateModel m_model;
    private final JSpinner m_spinner;

    /**
     * @param style DATE_ONLY or DATE_AND_TIME
     * @param use24Hour whether the time is shown with 24 hours or with AM/PM
     */
    public TimeChooser(GregorianCalendar initial, int style, boolean use24Hour) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        m_model = new SpinnerDateModel(initial.getTime(), null, null,
                style == DATE_ONLY ? Calendar.DAY_OF_MONTH : Calendar.MINUTE);
        m_spinner = new JSpinner(m_model);
        String pattern = style == DATE_ONLY ? "yyyy-MM-dd" : use24Hour ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm a";
        JSpinner.DateEditor editor = new JSpinner.DateEditor(m_spinner, pattern);
        editor.getFormat().setTimeZone(Application.commServerTimeZone);
        m_spinner.setEditor(editor);
        add(m_spinner);
    }

    public int getUnixTime() {
        return (int) (m_model.getDate().getTime() / 1000);
    }

    public void setUnixTime(long seconds) {
        m_model.setValue(new Date(seconds * 1000));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        m_spinner.setEnabled(enabled);
    }
}
