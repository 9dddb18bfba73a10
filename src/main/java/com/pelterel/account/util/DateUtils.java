/*
 * Computes ages from birth dates using the device calendar and time zone.
 */
package com.pelterel.account.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /** Full years from birth to today; 0 for an unknown (null) birth date. */
    public static int getAgeByBirth(Date birth) {
        if (birth == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTime(birth);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // Adds the year gap to the birth date: with a gap of 14 and the birthday still ahead this
        // year, the shifted date is after now and the age becomes 13.
        b.add(Calendar.YEAR, age);
        if (b.after(now)) { // birthday not reached yet this year
            age--;
        }
        return age;
    }
}
