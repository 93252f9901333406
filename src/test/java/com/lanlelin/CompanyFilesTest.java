package com.lanlelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.FileDrawer;
import com.zenlavex.NativeCall;
import com.zenlavex.R;
import com.zenlavex.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Company files, from the home menu's Files: the files of the company's folder on the server;
 * a file's Download starts a download of it from the file server, which serves the stored file
 * there (the quizzes' material downloads the same way).
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyFilesTest {

    @Test
    public void downloadingAListedFileFetchesItFromTheFileServer() throws Exception {
        FileDrawer files = (FileDrawer) TestSession.openFromMenu(TestSession.home(11), R.id.files);
        ListView rows = files.findViewById(R.id.lst);
        // getChildCount counts rows laid out on screen, so the wait ends once both are shown.
        TestSession.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("Holiday circular 2027", ((TextView) rows.getChildAt(0).findViewById(R.id.filename)).getText().toString());

        Uri address = downloadFirstFile(files);
        // Company files are fetched from NativeCall.getFileURL2 plus the file's path on the
        // server.
        assertEquals(NativeCall.getFileURL2() + "circulars/holidays-2027.txt", address.toString());
        assertEquals("Holidays 2027: 26 January, 15 August, 2 October, 25 December.", served(address));
    }

    /**
     * Downloads the first file that a screen lists (company files, a quiz's material) as a user
     * does: its options, the first one (Download), OK. Returns the address the download fetches.
     */
    public static Uri downloadFirstFile(Activity screen) {
        firstFileOption(screen);
        assertEquals("You can see progress in notification bar. Once Downloaded file will be available.", TestSession.dialogMessage());
        // button1 is the dialog's positive (OK) button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(lastDownload(screen)).getUri();
    }

    /** Picks the first file that a screen lists as a user does: its options, the first one shown (Download, or Open once on the phone). */
    public static void firstFileOption(Activity screen) {
        ListView rows = screen.findViewById(R.id.lst);
        // Waits for at least one laid-out row before reaching into child 0.
        TestSession.waitUntil(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.textViewOptions).performClick();
        // The popup's content view may wrap its list, so list() searches for it.
        ListView options = list(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView());
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
    }

    /** The phone's download service finishes the screen's last download: what the server serves is saved where the request says. */
    public static void downloadDone(Activity screen) throws Exception {
        DownloadManager.Request request = lastDownload(screen);
        // Robolectric's DownloadManager only records requests, so the served text is written to
        // the requested destination here.
        Files.write(Paths.get(shadowOf(request).getDestination().getPath()), served(shadowOf(request).getUri()).getBytes(StandardCharsets.UTF_8));
    }

    private static DownloadManager.Request lastDownload(Activity screen) {
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // The screen keeps its download id as a string under referenceDM in MyPrefs; without the
        // key, "0" is used.
        return shadowOf(downloads).getRequest(Long.parseLong(screen.getSharedPreferences("MyPrefs", 0).getString("referenceDM", "0")));
    }

    /** What the server serves at the address. */
    public static String served(Uri address) throws Exception {
        // Opens a real connection to the address; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream served = new URL(address.toString()).openStream()) {
            return new String(served.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The list of a pop-up menu's window (its options). */
    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Depth-first over children; null when the tree holds no ListView.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
