/*
 * Drives the escalated-events list, its review screen, the notification list and the event-details
 * screen against the in-process backend, checking what each screen shows and what the backend
 * records. Screens are reached by signing in and clicking a camera-list menu item, or by building
 * an activity from a hand-made intent. Replies arrive asynchronously, so after each click the
 * tests poll with waitFor until the screen or the backend object changes. Refusal cases swap the
 * backend for a server answering 403 once the screen is open.
 */
package com.lorlario.vdointelplayer.livecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import backend.BackendStub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class EscalatedEventsTest extends BackendTestSupport {

    static EscalatedEventsActivity openList() throws InterruptedException {
        EscalatedEventsActivity list = openFromMenu(R.id.menu_escalated, EscalatedEventsActivity.class);
        // The adapter is set only once the escalated-event reply has been delivered, so waiting
        // for it means the rows are loaded.
        waitFor(() -> list.listView.getAdapter() != null);
        return list;
    }

    static View row(ListView list, int position) {
        // Passing no view to reuse builds the row straight from the adapter, so the ListView never
        // needs a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static EscalatedVdeoViewActivity review(EscalatedEventsActivity list, int position) {
        // The click listener sits on the card inside the row view the adapter returns, and the
        // started intent is then turned into a live activity.
        row(list.listView, position).findViewById(R.id.cardView).performClick();
        return next(list, EscalatedVdeoViewActivity.class);
    }

    @Test
    public void listShowsTheServersEvents() throws Exception {
        EscalatedEventsActivity list = openList();
        assertEquals(backend.events.size(), list.listView.getAdapter().getCount());
        // Position 3 is the fourth event in the backend's list, and the row shows that event's
        // serial number.
        View row = row(list.listView, 3);
        assertEquals("4", text(row, R.id.eventno));
        assertEquals("Gate Cam", text(row, R.id.devicename));
        assertEquals("Intrusion", text(row, R.id.eventtype));
        // The audit time must appear exactly as the backend formatted it, with no reformatting on
        // the device.
        assertEquals(backend.events.get(3).auditTime, text(row, R.id.audittime));
    }

    @Test
    public void reviewSavesPickedTypeAndNotesThenTheListDropsTheRow() throws Exception {
        EscalatedVdeoViewActivity review = review(openList(), 1);
        Spinner types = review.findViewById(R.id.id);
        // The spinner starts on the event's current type before anything is changed.
        assertEquals("Loitering", types.getSelectedItem());
        types.setSelection(2, false);
        ((EditText) review.findViewById(R.id.notes)).setText("Checked on site");
        // One idle pass lets posted main-looper work, such as the spinner's selection callback,
        // run before Save is pressed.
        waitFor(() -> true);
        review.findViewById(R.id.save).performClick();
        BackendStub.Event event = backend.events.get(1);
        // isViewed turns "1" only once the update request has reached the backend, so this is the
        // point where the saved fields can be checked.
        waitFor(() -> "1".equals(event.isViewed));
        assertEquals("Fire", event.eventtype);
        assertEquals("Checked on site", event.comments);

        waitFor(() -> shadowOf(review).peekNextStartedActivity() != null);
        EscalatedEventsActivity back = next(review, EscalatedEventsActivity.class);
        waitFor(() -> back.listView.getAdapter() != null);
        // The reviewed event now counts as viewed and is left out, so the list shrinks by one and
        // the next event moves up to position 1.
        assertEquals(backend.events.size() - 1, back.listView.getAdapter().getCount());
        assertEquals("3", text(row(back.listView, 1), R.id.eventno));
    }

    @Test
    public void reviewSendsTheNotesAsAMessage() throws Exception {
        EscalatedVdeoViewActivity review = review(openList(), 0);
        ((EditText) review.findViewById(R.id.notes)).setText("  Police called  ");
        review.findViewById(R.id.sentmsg).performClick();
        waitFor(() -> !backend.messages.isEmpty());
        BackendStub.Message message = backend.messages.get(0);
        assertEquals("Police called", message.text);
        assertEquals(1, message.eventNo);
        // The device id is the ANDROID_ID set before each test.
        assertEquals("device-1", message.deviceId);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Sent Message "));
    }

    @Test
    public void shareHandsTheVideoLinkToAChooser() throws Exception {
        EscalatedEventsActivity list = openList();
        row(list.listView, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is the event's video URL on the backend's port, passed as the EXTRA_TEXT of the
        // intent wrapped by the chooser.
        assertEquals("http://localhost:8765/videos/sample.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationOpensEventDetailsThatSaveAChangedType() throws Exception {
        NotificationListActivity notifications = openFromMenu(R.id.menu_notifications, NotificationListActivity.class);
        waitFor(() -> notifications.listView.getAdapter() != null);
        assertEquals(backend.notifications.size(), notifications.listView.getAdapter().getCount());
        assertEquals("Intrusion at Gate Cam", text(row(notifications.listView, 0), R.id.msg));
        shadowOf(notifications.listView).performItemClick(0);
        NotificationEventViewActivity details = next(notifications, NotificationEventViewActivity.class);
        // Clicking the first notification passes its event number as a string extra.
        assertEquals("1", details.eventNo);

        BackendStub.Event event = backend.events.get(0);
        // The time field fills only after the event-info reply arrives.
        waitFor(() -> text(details, R.id.event_time).length() > 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        // Event time is in epoch seconds, so it is multiplied by 1000 for Date and formatted in a
        // fixed GMT-4 zone; the expectation therefore does not depend on the test machine's zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT-4"));
        assertEquals(format.format(new Date(event.time * 1000L)), text(details, R.id.event_time));
        assertEquals(event.comments, text(details, R.id.eventcomments));
        Spinner types = details.findViewById(R.id.eventype);
        assertEquals("Intrusion", types.getSelectedItem());

        // The index comes from the activity's own type list, so the test does not rely on where
        // "Tampering" sits.
        types.setSelection(details.eventlist.indexOf("Tampering"), false);
        waitFor(() -> true);
        details.findViewById(R.id.save).performClick();
        waitFor(() -> "Tampering".equals(event.eventtype));
    }

    /**
     * Builds the details screen directly with event "1", skipping the camera list, so
     * CameraListActivity.EventTypesArrayList keeps the null set before each test.
     */
    static NotificationEventViewActivity details(android.app.Activity from) {
        Intent intent = new Intent(from, NotificationEventViewActivity.class).putExtra("eventno", "1");
        return Robolectric.buildActivity(NotificationEventViewActivity.class, intent).setup().get();
    }

    @Test
    public void eventDetailsShowWithoutStoredEventTypes() throws Exception {
        OTPActivity otp = enterOtp("1234");
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        // Only the start of the next activity is awaited; the camera list is never created, so the
        // stored event types stay null.
        NotificationEventViewActivity details = details(otp);
        waitFor(() -> text(details, R.id.event_time).length() > 0);
        assertEquals(backend.events.get(0).comments, text(details, R.id.eventcomments));
    }

    @Test
    public void refusedEventRequestsSaySo() throws Exception {
        EscalatedVdeoViewActivity review = review(openList(), 0);
        // The review screen is already open, so only the requests it sends after this point are
        // refused.
        refuseAll();
        review.findViewById(R.id.save).performClick();
        waitForProblemToast();
        review.findViewById(R.id.sentmsg).performClick();
        // waitForProblemToast clears the toasts each time, so every wait needs a fresh toast from
        // the request that was just sent.
        waitForProblemToast();
        NotificationEventViewActivity details = details(review);
        waitForProblemToast();
        details.findViewById(R.id.save).performClick();
        waitForProblemToast();
    }

    @Test
    public void videoThatCannotPlayClosesTheLoader() throws Exception {
        EscalatedVdeoViewActivity review = review(openList(), 0);
        // The loading dialog is shown as soon as the video screen opens.
        assertTrue(review.mView.getDialog().isShowing());
        // Calling the VideoView's error listener by hand stands for a playback failure; the media
        // player argument may be null here.
        shadowOf((VideoView) review.findViewById(R.id.escavideoView)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Closing the loader also drops the dialog reference, so null marks that it was dismissed.
        waitFor(() -> review.mView.getDialog() == null);
    }

    /**
     * Overload for activities; Java picks it from the argument's static type, so the details
     * screen uses this one rather than the View version.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
