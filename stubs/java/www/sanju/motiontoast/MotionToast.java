// Stand-in for the MotionToast library (not served): DashboardActivity's payment result shows an ordinary Toast
// with the title and message.
package www.sanju.motiontoast;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.Toast;

/** A toast with a title and message; style, position and font are not drawn. */
public class MotionToast {

    public static final int GRAVITY_BOTTOM = 80;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public void darkColorToast(Activity context, String title, String message, MotionToastStyle style,
                                   int position, long duration, Typeface font) {
            Toast.makeText(context, title + "\n" + message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
