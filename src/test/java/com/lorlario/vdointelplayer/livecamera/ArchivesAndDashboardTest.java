/*
 * Robolectric tests that drive the archive, download and dashboard screens against the BackendStub
 * on port 8765 from BackendTestSupport. Screens are opened from the camera list menu or built
 * directly. Each asynchronous reply is awaited with waitFor on a visible effect, and next follows
 * the intent a screen started. The dashboard tests set EventsGraphActivity's static cache first,
 * because the cache decides whether the backend is asked.
 */
package com.lorlario.vdointelplayer.livecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import backend.BackendStub;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ArchivesAndDashboardTest extends BackendTestSupport {

    /**
     * Waits for the adapter because ArchiveListActivity sets it only once getArchiveList answers.
     */
    static ArchiveListActivity openArchives() throws InterruptedException {
        ArchiveListActivity list = openFromMenu(R.id.menu_archives, ArchiveListActivity.class);
        waitFor(() -> list.listView.getAdapter() != null);
        return list;
    }

    @Test
    public void archiveListShowsRecordingsAndPlaysOne() throws Exception {
        ArchiveListActivity list = openArchives();
        assertEquals(backend.archives.size(), list.listView.getAdapter().getCount());
        View row = EscalatedEventsTest.row(list.listView, 0);
        // The start is the timestamp as sent, while diff and filesize gain their unit text in the
        // adapter: a diff of 30 shows as "30 Minutes" and a size of 5 as "Size : 5Kb".
        assertEquals("2024-05-01 08:00:00", EscalatedEventsTest.text(row, R.id.start));
        assertEquals("30 Minutes", EscalatedEventsTest.text(row, R.id.diff));
        assertEquals("Size : 5Kb", EscalatedEventsTest.text(row, R.id.size));

        // The card starts the player with the same URL that share sends; the player calls start in
        // onCreate, so isPlaying holds without waiting.
        row.findViewById(R.id.card_view).performClick();
        ArchiveVdeoViewActivity player = next(list, ArchiveVdeoViewActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("http://localhost:8765/videos/sample.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        row.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost:8765/videos/sample.mp4", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Runs the download that startedBy asked for and returns the downloads list that it opens. */
    static DownloadedVideoList download(android.app.Activity startedBy) throws InterruptedException {
        ArchiveDownloadFile download = next(startedBy, ArchiveDownloadFile.class);
        // ArchiveDownloadFile starts the downloads list only after its download finishes, so
        // waiting for that intent waits for the file.
        waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
        DownloadedVideoList downloads = next(download, DownloadedVideoList.class);
        assertEquals(1, downloads.listView.getAdapter().getCount());
        return downloads;
    }

    @Test
    public void downloadingAnArchiveRecordsItAndListsIt() throws Exception {
        ArchiveListActivity list = openArchives();
        EscalatedEventsTest.row(list.listView, 0).findViewById(R.id.download).performClick();
        DownloadedVideoList downloads = download(list);

        // The file is named after the archive's start time with colons turned into hyphens, plus
        // .mp4, and its bytes must match the served sample exactly.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "2024-05-01 08-00-00.mp4");
        byte[] served = Files.readAllBytes(new File("stubs/sample.mp4").toPath());
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        View row = downloads.listView.getAdapter().getView(0, null, downloads.listView);
        assertEquals("Gate Cam", EscalatedEventsTest.text(row, android.R.id.text1));
        assertEquals("2024-05-01 08-00-00", EscalatedEventsTest.text(row, android.R.id.text2));

        // Playing a download passes the local absolute path as play_url.
        shadowOf(downloads.listView).performItemClick(0);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(ArchiveVdeoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), play.getStringExtra("play_url"));
    }

    @Test
    public void failedDownloadIsNeitherRecordedNorListed() throws Exception {
        // The backend does not serve this path, so the download fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveDownloadFile.class)
                .putExtra("URL", "http://localhost:8765/videos/missing.mp4").putExtra("Time", "08:00").putExtra("name", "Gate Cam");
        ArchiveDownloadFile download = Robolectric.buildActivity(ArchiveDownloadFile.class, intent).setup().get();
        // The failed download finishes itself; the test then checks that it toasted, opened
        // nothing and left the table empty.
        waitFor(download::isFinishing);
        assertTrue(ShadowToast.showedToast("Download Failed"));
        assertNull(shadowOf(download).getNextStartedActivity());
        try (DownloadVideosDbHelper downloads = new DownloadVideosDbHelper(download); Cursor rows = downloads.getVideos()) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void downloadingAnEventVideoRecordsItsType() throws Exception {
        EscalatedEventsActivity list = EscalatedEventsTest.openList();
        EscalatedEventsTest.row(list.listView, 4).findViewById(R.id.esdownload).performClick();
        DownloadedVideoList downloads = download(list);
        View row = downloads.listView.getAdapter().getView(0, null, downloads.listView);
        // For an event video, the video name column holds the event type, not the device name.
        assertEquals("Tampering", EscalatedEventsTest.text(row, android.R.id.text1));
        assertEquals(backend.events.get(4).auditTime.replace(":", "-"), EscalatedEventsTest.text(row, android.R.id.text2));
    }

    @Test
    public void dashboardChartsThisMonthsCountsPerType() throws Exception {
        // The cache holds one made-up count for last month, so the activity must treat it as stale
        // and ask the backend again.
        EventsGraphActivity.GraphListArray.clear();
        EventsGraphActivity.GraphListArray.add(new Graphlist(3, "Intrusion"));
        EventsGraphActivity.GraphListMonth = EventsGraphActivity.thisMonth() - 1;
        EventsGraphActivity graph = openFromMenu(R.id.menu_dashboard, EventsGraphActivity.class);
        // The refreshed list has one entry per event type, so its size shows that the reply was
        // applied.
        waitFor(() -> EventsGraphActivity.GraphListArray.size() == backend.eventTypes.size());
        LocalDate today = LocalDate.now();
        // Each type's expected count is recounted from the backend's events that fall in the
        // current month and year of the local time zone, in the backend's type order.
        for (int i = 0; i < backend.eventTypes.size(); i++) {
            String type = backend.eventTypes.get(i);
            int count = 0;
            for (BackendStub.Event event : backend.events) {
                LocalDate day = Instant.ofEpochSecond(event.time).atZone(ZoneId.systemDefault()).toLocalDate();
                if (event.eventtype.equals(type) && day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) {
                    count++;
                }
            }
            assertEquals(type, EventsGraphActivity.GraphListArray.get(i).getEventtype());
            assertEquals(type, count, EventsGraphActivity.GraphListArray.get(i).getEventsCount());
        }
        LinearLayout chart = graph.findViewById(R.id.chart);
        assertTrue(chart.getChildAt(0) instanceof GraphicalView);
    }

    @Test
    public void dashboardRedrawsCachedCountsWithoutAsking() throws Exception {
        // With the backend stopped any request would fail, so a chart drawn here shows the current
        // month's cache was used as is.
        backend.stop();
        EventsGraphActivity.GraphListArray.clear();
        EventsGraphActivity.GraphListArray.add(new Graphlist(3, "Intrusion"));
        EventsGraphActivity.GraphListMonth = EventsGraphActivity.thisMonth();
        EventsGraphActivity graph = Robolectric.setupActivity(EventsGraphActivity.class);
        assertEquals(1, ((LinearLayout) graph.findViewById(R.id.chart)).getChildCount());
        backend = BackendStub.start(8765, new File("stubs/backend-data.txt"));
    }

    @Test
    public void refusedDashboardSaysSo() throws Exception {
        EventsGraphActivity.GraphListArray.clear();
        // With every request refused and no cache, the graph screen must show the connection
        // problem toast.
        refuseAll();
        Robolectric.setupActivity(EventsGraphActivity.class);
        waitForProblemToast();
    }
}
