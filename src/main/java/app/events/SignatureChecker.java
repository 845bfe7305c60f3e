/*
 * Reads the app's first signing signature, logs its hash code, and returns "Y" when that hash
 * equals either of two constants, otherwise "B".
 */
package app.events;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

public class SignatureChecker {
    public static String checkSignature(Context context) {
        Signature[] signatures = new Signature[0];
        try {
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure signatures stays the empty array, so the [0] access below throws
            // ArrayIndexOutOfBoundsException.
            e.printStackTrace();
        }

        Log.e("Signature",""+ signatures[0].hashCode());
        if (signatures[0].hashCode() == -475673460 || signatures[0].hashCode() == -1761593973) {
            return "Y";
        }
        return "B";
    }
}
