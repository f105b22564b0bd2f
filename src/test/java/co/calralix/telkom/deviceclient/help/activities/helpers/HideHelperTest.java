/*
 * Robolectric tests of the hide button on HomeActivity. Tapping it must post an ongoing
 * notification titled with the app name, with the launcher icon, whose content intent reopens
 * HomeActivity. That notification must then go in two ways: when the screen is restarted, and when
 * ClearNotificationService is told the task was removed. Each test first calls
 * AppTestSupport.backend() and then goes through two shared helpers: hide, which clicks the button
 * and checks the ongoing flag, and notifications, which reads the shadow NotificationManager by
 * the id 1111.
 */
package co.calralix.telkom.deviceclient.help.activities.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.HomeActivity;
import co.calralix.telkom.deviceclient.help.services.ClearNotificationService;

/**
 * Hide: the screen's hide button posts the ongoing notification that reopens it; the screen
 * removes it when it shows again, and ClearNotificationService when the task is swiped away.
 */
@RunWith(RobolectricTestRunner.class)
public class HideHelperTest {

    @Test
    public void hidePostsTheNotificationThatReopensTheScreenAndTheScreenRemovesIt() {
        AppTestSupport.backend();
        // setup() takes the activity through create, start and resume, so the header holding the
        // hide button is built before the click.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        Notification notification = hide(home.get());

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                shadowOf(notification).getContentTitle());
        assertEquals(R.drawable.launcher, notification.getSmallIcon().getResId());
        // getSavedIntent gives the Intent wrapped in the PendingIntent, so its component shows
        // which screen a tap on the notification opens.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), reopen.getComponent().getClassName());
        // Pausing, stopping and restarting matches the user leaving and coming back to the screen;
        // the restart is where the screen must cancel the notification.
        home.pause().stop().restart();
        assertNull(notifications().getNotification(1111));
    }

    @Test
    public void removingTheTaskRemovesTheNotification() {
        AppTestSupport.backend();
        Application application = RuntimeEnvironment.getApplication();
        // The queued start is taken before any activity is built, so ClearNotificationService must
        // already have been started by the app coming up.
        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(ClearNotificationService.class.getName(), started.getComponent().getClassName());
        // The service is created and started with that same Intent before the notification exists,
        // and the same Intent is later handed to onTaskRemoved.
        ClearNotificationService service = Robolectric.buildService(ClearNotificationService.class, started)
                .create().startCommand(0, 1).get();
        hide(Robolectric.buildActivity(HomeActivity.class).setup().get());

        service.onTaskRemoved(started);

        assertNull(notifications().getNotification(1111));
    }

    /** Taps the screen's hide button and answers the notification it posted. */
    private static Notification hide(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.control_header_top5)).getChildAt(2).performClick();
        // Both tests look the notification up by the id 1111, so the hide button must post under
        // that id.
        Notification notification = notifications().getNotification(1111);
        // Masking keeps only the ongoing bit, so any other flags the notification carries don't
        // affect the check.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        return notification;
    }

    /**
     * The shadow's getNotification returns null once the id has been cancelled, which the null
     * assertions in both tests rely on.
     */
    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }
}
