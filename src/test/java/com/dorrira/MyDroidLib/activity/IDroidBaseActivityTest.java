/*
 * Robolectric tests of IDroidBaseActivity through a small subclass: its content view and annotated
 * view are injected during setup, and the permissions it lists are requested only when they are
 * not already granted.
 */
package com.dorrira.MyDroidLib.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@RunWith(RobolectricTestRunner.class)
public class IDroidBaseActivityTest {

    /**
     * A platform layout and its text1 view, so the test needs no resources of its own.
     */
    @ContentView(android.R.layout.simple_list_item_1)
    public static class CameraScreen extends IDroidBaseActivity {
        @ViewInject(android.R.id.text1)
        TextView text;

        @Override
        public String[] allPermissionsNeedToCheck() {
            return new String[]{Manifest.permission.CAMERA};
        }
    }

    @Test
    public void injectsTheViewAndRequestsTheMissingPermission() {
        // setup() drives the activity through create, start and resume, where the injection and
        // the permission check take place.
        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();

        assertNotNull(screen.text);
        // Same object as findViewById gives, so the field holds the laid-out view itself.
        assertEquals(screen.findViewById(android.R.id.text1), screen.text);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The base activity asks with request code 20 and exactly the listed permissions.
        assertEquals(20, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void requestsNothingWhenThePermissionIsGranted() {
        // Granted before the activity is built, so the check during setup finds nothing missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        CameraScreen screen = Robolectric.buildActivity(CameraScreen.class).setup().get();

        assertNull(shadowOf(screen).getLastRequestedPermission());
    }
}
