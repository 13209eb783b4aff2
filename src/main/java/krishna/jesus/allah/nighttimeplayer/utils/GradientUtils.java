/*
 * Builds a radial GradientDrawable that blends from startColor at the center to endColor at the
 * radius, with the center placed at the given position.
 */
package krishna.jesus.allah.nighttimeplayer.utils;

import android.graphics.drawable.GradientDrawable;

public class GradientUtils {

    public static GradientDrawable create(int startColor,
                                          int endColor,
                                          int radius,
                                          float xPos,
                                          float yPos){
        GradientDrawable gradientDrawable = new GradientDrawable();
        int[] colors = { startColor,endColor };
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientRadius(radius);
        // GradientDrawable treats the center as fractions of its bounds, so 0.5f, 0.5f puts it in
        // the middle.
        gradientDrawable.setGradientCenter(xPos, yPos);
        return gradientDrawable;
    }


}
