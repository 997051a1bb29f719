// Stand-in for AndroidX Core, which Maven Central does not serve: only the member this app's code
// calls, handing on to the framework's own method (minSdk 24 has runtime permissions).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
