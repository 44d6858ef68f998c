// Stand-in for Toasty (es.dmoral.toasty.Toasty, shrunk to f.a.a.e_2 as the app calls it):
// plain toasts with the text; no colours or icons.
package f.a.a;

import android.content.Context;
import android.widget.Toast;

public final class e_2 {

    private e_2() {
    }

    /** Error toast. */
    public static Toast c(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    /** Error toast; the icon flag is ignored. */
    public static Toast d(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /** Success toast, short. */
    public static Toast g(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /** Success toast. */
    public static Toast h(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    /** Success toast; the icon flag is ignored. */
    public static Toast i(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
