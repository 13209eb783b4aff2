/*
 * Turns a millisecond duration into a clock-style string for display.
 */
package krishna.jesus.allah.nighttimeplayer.utils;

public class TimeUtils {



    /**
     * @param duration duration
     * @return duration as hh:mm:ss or mm:ss
     */
    public static String formatDuration(int duration) {

        // Example: 3,725,000 ms is 3725 s, so seconds 5, minutes 62, then hours 1 and minutes 2,
        // giving " 1:02:05".
        int seconds = (duration / 1000) % 60;
        int minuts  = (duration / 1000) / 60;
        int hours = (minuts / 60);
        minuts %= 60;
        String result;


        if (hours != 0) {
            result = String.format("%2d:%02d:%02d", hours, minuts, seconds);
        } else {
            // Example: 65,000 ms has no hours and gives "01:05".
            result = String.format("%02d:%02d", minuts, seconds);
        }

        return result;
    }



}
