// Stand-in for Toasty (es.dmoral.toasty.Toasty):
// plain toasts with the text; no colours or icons.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    /** Error toast. */
    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    /** Error toast; the icon flag is ignored. */
    public static Toast error(Context context, CharSequence message, int duration,
            boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /** Success toast, short. */
    public static Toast success(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /** Success toast. */
    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    /** Success toast; the icon flag is ignored. */
    public static Toast success(Context context, CharSequence message, int duration,
            boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
