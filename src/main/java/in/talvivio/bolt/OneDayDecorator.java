/*
 * Marks one day, the day the decorator was created: the calendar asks shouldDecorate for each day,
 * and only the matching day gets the bold span and the 1.4x size span from decorate.
 */
package in.talvivio.bolt;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks today in the report date picker: bold and a little larger.
 */
public class OneDayDecorator implements DayViewDecorator {

    /**
     * Read once at construction, so a decorator kept past midnight still marks the earlier day.
     */
    private final CalendarDay date = CalendarDay.today();

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new RelativeSizeSpan(1.4f));
    }
}
