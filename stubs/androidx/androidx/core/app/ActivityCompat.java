// Stand-in for AndroidX Core, which Maven Central does not serve: only the member this app's code
// calls, handing on to the framework's own method (minSdk 24 has runtime permissions).
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
