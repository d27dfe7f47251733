/*
 * Checks that ProxyWindowCallback, wrapped around an activity window's existing callback, runs its
 * listener only when focus is gained and passes other callback calls on to the wrapped one.
 */
package uk.co.quarator.uap.mobilefullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class ProxyWindowCallbackTest {

    /**
     * This is a field, not a local, because the lambda below cannot change a local variable it
     * captures.
     */
    private int focusGained;

    @Test
    public void forwardsCallsAndReportsFocusGainOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        window.setCallback(new ProxyWindowCallback(window.getCallback(), () -> focusGained++));
        View decor = window.getDecorView();

        decor.dispatchWindowFocusChanged(true);
        assertEquals(1, focusGained);
        decor.dispatchWindowFocusChanged(false);
        assertEquals(1, focusGained);

        // Expects true from the wrapped activity callback, which shows panel calls are passed
        // through.
        assertTrue(window.getCallback().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new RoboMenu()));
    }
}
