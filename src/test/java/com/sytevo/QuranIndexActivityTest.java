/*
 * Robolectric tests of the surah index screen, reached as a user reaches it: the main activity is
 * launched, its index icon is clicked, and the intent that click started is used to build the
 * index activity. Before each test, open() sets the two fields again. The pinch test also calls
 * open() to reopen the screen. Checks read row views, started intents, toasts and values kept by
 * SessionManager.
 */
package com.sytevo;

import static com.sytevo.Screens.row;
import static com.sytevo.Screens.text;
import static com.sytevo.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytevo.Activity.FullSurahActivity;
import com.sytevo.Activity.QuranIndexActivity;
import com.sytevo.AppUtils.SessionManager;
import com.sytevo.Model.BookmarkModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuranIndexActivityTest {

    private QuranIndexActivity index;
    private RecyclerView surahs;

    /** Opens the index from the main screen's index icon. */
    @Before
    public void open() throws Exception {
        android.app.Activity main = Screens.launch();
        main.findViewById(R.id.ivQuranIndex).performClick();
        // Robolectric only records the intent the click started, so the index activity has to be
        // built from that intent here.
        index = Robolectric.buildActivity(QuranIndexActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        surahs = index.findViewById(R.id.rvQuranIndex);
        // The adapter may not exist right after setup, so the main looper runs until it does, for
        // at most ten seconds.
        waitFor("the index", () -> surahs.getAdapter() != null);
    }

    private boolean shows(View row, int drawable) {
        // getDrawable gives a new Drawable on each call, but drawables loaded from one resource
        // share a constant state, so == tells whether the row's icon came from that resource.
        return index.getResources().getDrawable(drawable).getConstantState()
                == ((ImageView) row.findViewById(R.id.ivIcons)).getDrawable().getConstantState();
    }

    @Test
    public void lists114SurahsWithTheirTypeAndATapOpensOne() throws Exception {
        Screens.save(index.getWindow().getDecorView(), "quran_index");
        assertEquals(114, surahs.getAdapter().getItemCount());
        View fatihah = row(surahs, 0);
        assertEquals("1.", text(fatihah, R.id.tvSurahNumber));
        assertEquals("Al-Fatihah", text(fatihah, R.id.tvSurahNameEnglish));
        assertEquals("الفاتحة", text(fatihah, R.id.tvSurahNameInArabic));
        assertTrue(shows(fatihah, R.drawable.kaba));
        // Row 0 expects the kaba icon and row 1 the madni icon, so the icon changes with each
        // surah's type.
        assertTrue(shows(row(surahs, 1), R.drawable.madni));

        // Row 113 is the last of the 114. row() scrolls to it first, because the list only binds
        // rows near the visible ones.
        row(surahs, 113).performClick();
        Intent surah = shadowOf(index).getNextStartedActivity();
        assertEquals(FullSurahActivity.class.getName(), surah.getComponent().getClassName());
        assertEquals("114", surah.getStringExtra("SuraNo"));
        assertEquals("An-Nas", surah.getStringExtra("surahName_in_english"));
        // With a default of true, this check fails if the extra is missing, so the extra must be
        // present and false.
        assertFalse(surah.getBooleanExtra("from_search_ayat", true));
    }

    @Test
    public void bookmarkIconOpensTheBookmarkedAyahOrSaysThereIsNone() {
        index.findViewById(R.id.ivBookmark).performClick();
        assertEquals("No bookmark found", ShadowToast.getTextOfLatestToast());
        // With no bookmark saved, the click only shows the toast, and null here means no activity
        // was started.
        assertNull(shadowOf(index).getNextStartedActivity());

        SessionManager.saveBookMark(index, new BookmarkModel("36", "58", "1", "يس", "Ya-Sin"));
        index.findViewById(R.id.ivBookmark).performClick();
        Intent surah = shadowOf(index).getNextStartedActivity();
        assertEquals("36", surah.getStringExtra("SuraNo"));
        assertEquals("58", surah.getStringExtra("ayat_number"));
        // With a default of false, this check fails if the extra is missing, so it must be present
        // and true.
        assertTrue(surah.getBooleanExtra("from_search_ayat", false));
    }

    @Test
    public void pinchChangesTheStoredTextSizeAndTheRows() throws Exception {
        Screens.pinch(index, 100, 300);
        assertEquals(20, SessionManager.getZoomTextSize(index));
        // Gives the list time to rebind its rows at the new size before the row is read.
        Screens.settle(200);
        TextView arabic = row(surahs, 0).findViewById(R.id.tvSurahNameInArabic);
        // Dividing pixels by scaledDensity gives sp, so after the pinch the Arabic name is 45 sp,
        // even though the stored size is 20.
        assertEquals(45f, arabic.getTextSize() / index.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        open();
        Screens.pinch(index, 100, 110);
        // The stored size carries over to the new activity, and a 10-pixel spread leaves it at 20.
        assertEquals(20, SessionManager.getZoomTextSize(index));
    }
}
