package elletra.sansgastermcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CatalogSearchTest {

    @BeforeClass
    public static void startCatalog() throws Exception {
        Screens.startCatalog();
    }

    @AfterClass
    public static void stopCatalog() throws Exception {
        Screens.stopCatalog();
    }

    /** A device creates the manifest's providers at start; Robolectric leaves that to the test. */
    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static Activity submit(Activity screen, String query) throws Exception {
        ((SearchView) screen.findViewById(R.id.SearchView)).setQuery(query, true);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(query, search.getStringExtra("searchKEY"));
        Activity results = Screens.start(search);
        Screens.awaitTasks();
        return results;
    }

    private static Activity defaultSearch() throws Exception {
        Activity results = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Json_Search.class));
        Screens.awaitTasks();
        return results;
    }

    private static RecyclerView rows(Activity results) throws InterruptedException {
        RecyclerView recycler = results.findViewById(R.id.recycler);
        Screens.awaitUntil(() -> recycler.getChildCount() == recycler.getAdapter().getItemCount());
        return recycler;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeSearchListsMatchingEntriesWithTheirIcons() throws Exception {
        Activity results = submit(Screens.launch(), "gaster blaster");
        assertEquals("gaster blaster", text(results.getWindow().getDecorView(), R.id.toolbar_title));
        RecyclerView recycler = rows(results);
        assertEquals(1, recycler.getChildCount());
        View row = recycler.getChildAt(0);
        assertEquals("Gaster Blaster", text(row, R.id.judule));
        assertEquals("Addon", text(row, R.id.typeMCPE));
        ImageView icon = row.findViewById(R.id.iv);
        Screens.awaitUntil(() -> icon.getDrawable() != null);
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aQueryWithNoMatchShowsNoResult() throws Exception {
        Activity results = submit(Screens.launch(), "no such addon");
        TextView noresult = results.findViewById(R.id.noresult);
        assertEquals(View.VISIBLE, noresult.getVisibility());
        assertEquals(results.getString(R.string.result_not_found), noresult.getText().toString());
        assertEquals(0, rows(results).getChildCount());
    }

    @Test
    public void anUnreachableCatalogKeepsTheDialogAndSaysNoData() throws Exception {
        Screens.stopCatalog();
        try {
            submit(Screens.launch(), "sans");
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("No data", ShadowToast.getTextOfLatestToast());
        } finally {
            Screens.startCatalog();
        }
    }

    @Test
    public void withNoExtraItListsScpMapsAndItsOwnSearchOpensANewSearch() throws Exception {
        RecyclerView recycler = rows(defaultSearch());
        assertEquals(2, recycler.getChildCount());
        assertEquals("SCP Foundation Site-19", text(recycler.getChildAt(0), R.id.judule));
        assertEquals("SCP Containment Breach", text(recycler.getChildAt(1), R.id.judule));

        Activity next = submit((Activity) recycler.getContext(), "skeleton");
        assertTrue(next instanceof Json_Search);
        assertEquals("skeleton", text(next.getWindow().getDecorView(), R.id.toolbar_title));
    }

    /** Taps the second row of the default search (two results) and returns what it started. */
    private static Intent tapSecondRow() throws Exception {
        Activity results = defaultSearch();
        RecyclerView recycler = rows(results);
        View row = recycler.getChildAt(1);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(results).getNextStartedActivity();
    }

    @Test
    public void tappingTheSecondRowOpensThatEntry() throws Exception {
        Bundle extras = tapSecondRow().getExtras();
        assertEquals("SCP Containment Breach", extras.getString("judule"));
        assertEquals(".mcworld", extras.getString("extension"));
        assertEquals("https://catalog.example/files/scp_containment_breach.mcworld", extras.getString("file_url"));
        assertEquals("The doors are open and the anomalies are loose: find a way out of the facility.", extras.getString("deskripsine"));
        assertEquals("https://catalog.example/files/map.png", extras.getString("icone"));
    }

    @Test
    public void theEntryScreenShowsItAndDownloadsItsFile() throws Exception {
        Activity entry = Screens.start(tapSecondRow());
        assertEquals("SCP Containment Breach", text(entry.getWindow().getDecorView(), R.id.title));
        assertTrue(text(entry.getWindow().getDecorView(), R.id.description).startsWith("The doors are open"));
        ImageView icon = entry.findViewById(R.id.icon);
        Screens.awaitUntil(() -> icon.getDrawable() != null);
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());

        entry.findViewById(R.id.download).performClick();
        DownloadManager manager = (DownloadManager) entry.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
        assertEquals("https://catalog.example/files/scp_containment_breach.mcworld", shadowOf(request).getUri().toString());
        File expected = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SCP Containment Breach.mcworld");
        assertEquals(expected.getPath(), shadowOf(request).getDestination().getPath());
    }
}
