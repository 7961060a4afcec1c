/*
 * Robolectric tests for MainActivity's launch flow. If the package named in its private
 * packageName field is installed, creating the activity starts that package and finishes.
 * Otherwise a dialog appears: its positive button opens an https page and its negative button
 * finishes the activity.
 */
package com.rendatra.dsvideogo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh activity and presses the given button on the latest dialog. It then idles the
     * main looper so posted work runs before the asserts.
     */
    private MainActivity click(int which) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensTheInstalledApp() throws Exception {
        // Reflection reads the field from a plain instance, so the installed package matches
        // exactly the name the activity looks for.
        Field field = MainActivity.class.getDeclaredField("packageName");
        field.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = (String) field.get(new MainActivity());
        shadowOf(app.getPackageManager()).installPackage(info);
        // Only create() runs, so the install check and redirect must already happen there.
        assertTrue(Robolectric.buildActivity(MainActivity.class).create().get().isFinishing());
        assertEquals(info.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void getOpensTheDownloadPage() {
        click(AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getScheme());
    }

    @Test
    public void laterFinishes() {
        assertTrue(click(AlertDialog.BUTTON_NEGATIVE).isFinishing());
    }

    @Test
    public void leavingFinishes() {
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().stop().get().isFinishing());
    }

    @Test
    public void isPkgInstalledAsksThePackageManager() {
        MainActivity activity = new MainActivity();
        // The test app's own package is always installed under Robolectric, so only the third call
        // is true.
        assertFalse(activity.isPkgInstalled(app, ""));
        assertFalse(activity.isPkgInstalled(app, "no.such.app"));
        assertTrue(activity.isPkgInstalled(app, app.getPackageName()));
    }
}
