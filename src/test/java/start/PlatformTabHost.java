package start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run the platform's own code (robolectric.properties names them).
 * Robolectric's ShadowTabHost adds a tab without selecting the first one and telling the
 * FragmentTabHost, so a tab added to a screen already on the window (the error book's and the
 * exam paper's tabs come from the server) never showed its fragment.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
