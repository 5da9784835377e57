/*
 * Robolectric tests for Start, the launcher screen that shows the rules and privacy link, asks for
 * camera and microphone under request code 100, and opens MainActivity. Acceptance is read from
 * the private "appdetails" preferences under "privacy". Each test sets grants on the shadow
 * application before building Start or clicking Accept. It then checks which permission request or
 * activity intent Start queued.
 */
package com.MibeTra.OMeetLive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Reads the flag that Start stores when Accept succeeds, and is false when it was never
     * stored.
     */
    private boolean privacySaved() {
        return app.getSharedPreferences("appdetails", Context.MODE_PRIVATE).getBoolean("privacy", false);
    }

    @Test
    public void launcherOpensStartAndAcceptWithPermissionsOpensTheChat() throws Exception {
        // Building from the package's launch intent checks that the manifest's launcher entry
        // really resolves to Start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(start instanceof Start);

        // Grants must be in place before the click, otherwise Accept asks again instead of saving
        // and moving on.
        shadowOf(app).grantPermissions(BOTH);
        start.findViewById(R.id.acceptButton).performClick();
        assertTrue(privacySaved());
        Intent chat = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());

        // Robolectric only records started intents, so the captured one is fed to a fresh
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, chat).setup().get();
        CustomWebView webView = main.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://app.example/", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Output for someone reading the test log; nothing is asserted here.
        System.out.println("Start showed: " + ((TextView) start.findViewById(R.id.privacyPolicy)).getText()
                + "\nAccept opened " + main.getLocalClassName() + ", showing " + shadow.getLastLoadedUrl());
    }

    @Test
    public void rulesShowWithATappablePrivacyPolicyLink() {
        TextView text = Robolectric.buildActivity(Start.class).setup().get().findViewById(R.id.privacyPolicy);
        for (String line : new String[] {"Rules", "1. Doing anything sexual", "2. Displaying irrelevant images",
                "3. Following types of spam", "4. Making nude video chats", "By clicking Accept"}) {
            assertTrue(line, text.getText().toString().contains(line));
        }
        Spanned spanned = (Spanned) text.getText();
        // Exactly one URLSpan must cover the words "Privacy Policy"; LinkMovementMethod is what
        // makes it respond to taps.
        URLSpan[] links = spanned.getSpans(0, spanned.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://app.example/privacypolicy.html", links[0].getURL());
        assertEquals("Privacy Policy", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void withoutPermissionsStartAsksForBothAndStays() {
        ShadowActivity start = shadowOf(Robolectric.buildActivity(Start.class).setup().get());
        assertEquals(100, start.getLastRequestedPermission().requestCode);
        assertArrayEquals(BOTH, start.getLastRequestedPermission().requestedPermissions);
        // The permission request is also recorded as a started activity; popping it and then
        // finding nothing shows the chat was not opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, start.getNextStartedActivity().getAction());
        assertNull(start.getNextStartedActivity());
    }

    @Test
    public void grantedButNotAcceptedStaysThenAcceptWithoutMicrophoneAsksAgain() {
        shadowOf(app).grantPermissions(BOTH);
        Activity start = Robolectric.buildActivity(Start.class).setup().get();
        // With both permissions granted but privacy not yet saved, Start neither asks nor moves
        // on.
        assertNull(shadowOf(start).getLastRequestedPermission());
        assertNull(shadowOf(start).getNextStartedActivity());

        // Revoking only the microphone after launch shows that Accept rechecks both permissions at
        // click time, asks again with code 100 and leaves the flag unsaved.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        start.findViewById(R.id.acceptButton).performClick();
        assertEquals(100, shadowOf(start).getLastRequestedPermission().requestCode);
        assertFalse(privacySaved());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(start).getNextStartedActivity().getAction());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void grantedAndAcceptedGoesOnToTheChatAtOnce() {
        shadowOf(app).grantPermissions(BOTH);
        // commit writes synchronously, so the flag is stored before Start is built.
        app.getSharedPreferences("appdetails", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        Activity start = Robolectric.buildActivity(Start.class).setup().get();
        // With both conditions already met, Start opens MainActivity during setup without any
        // click.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
