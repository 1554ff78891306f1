package valrara.cms.base.models;

import java.util.List;

/**
 * A store's week of opening hours. Index 0 is Sunday, 6 is Saturday; times read like "7:00 AM".
 */
public class StoreHours {

    public List<String> OpenHours;
    public List<String> CloseHours;

    /**
     * True when every day opens and closes at the same times.
     */
    public boolean allHoursEqual() {
        return sameHours(0);
    }

    /**
     * True when Monday to Saturday share their times; Sunday may differ.
     */
    public boolean allWeekdaysPlusSaturdayEqual() {
        return sameHours(1);
    }

    /**
     * True when every day opens and closes at midnight.
     */
    public boolean open24hours() {
        for (int i = 0; i < 7; i++) {
            if (!OpenHours.get(i).equals("12:00 AM") || !CloseHours.get(i).equals("12:00 AM"))
                return false;
        }
        return true;
    }

    public String getOpenHour(int i) {
        return OpenHours.get(i);
    }

    public String getCloseHour(int i) {
        return CloseHours.get(i);
    }

    private boolean sameHours(int firstDay) {
        for (int i = firstDay + 1; i < 7; i++) {
            if (!OpenHours.get(i).equals(OpenHours.get(firstDay))
                    || !CloseHours.get(i).equals(CloseHours.get(firstDay)))
                return false;
        }
        return true;
    }
}
