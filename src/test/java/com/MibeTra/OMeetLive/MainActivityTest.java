/*
 * Robolectric tests for the chat screen. One test builds MainActivity and passes a stub permission
 * request to the chrome client the activity installed, checking that grant receives exactly the
 * resources that were asked for. The other test drives CustomWebView directly with down and up
 * touch events. It checks that a quick tap fires the click listener and that a press held about
 * 300 ms does not.
 */
package com.MibeTra.OMeetLive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void grantsThePagesCameraAndMicrophoneRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        // A one-element array lets the anonymous request record what grant received, because inner
        // classes can only capture effectively final locals.
        String[][] granted = new String[1][];
        shadowOf((CustomWebView) main.findViewById(R.id.webView)).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://app.example/"); }
            @Override public String[] getResources() { return asked; }
            @Override public void grant(String[] resources) { granted[0] = resources; }
            @Override public void deny() { }
        });
        assertArrayEquals(asked, granted[0]);
    }

    @Test
    public void aTapClicksButAHeldPressDoesNot() throws InterruptedException {
        CustomWebView view = new CustomWebView(RuntimeEnvironment.getApplication());
        int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);

        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0)));
        // Both events must report as handled, and a down and up 10 ms apart counts as exactly one
        // click.
        assertEquals(1, clicks[0]);

        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The held press is separated both by event times 0 and 300 and by a real 300 ms wait, so
        // the count must stay at 1.
        Thread.sleep(300);
        view.onTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, clicks[0]);
    }
}
