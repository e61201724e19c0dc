// Stand-in for the MotionToast library (not served): the toast styles DashboardActivity's payment result uses.
package www.sanju.motiontoast;

/** The styles of a MotionToast; the stand-in does not draw them. */
public enum MotionToastStyle {
    SUCCESS, ERROR
}
