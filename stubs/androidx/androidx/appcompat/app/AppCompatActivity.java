// Stand-in for AndroidX AppCompat, which Maven Central does not serve: only what this app's code
// uses. The screens carry their own toolbar, so the plain framework Activity does the work.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
