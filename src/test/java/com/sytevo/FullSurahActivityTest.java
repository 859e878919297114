/*
 * Runs the full-surah screen under Robolectric. Each test opens it either with the extras an index
 * row sends or by searching on the main screen and following the first result. The tests then
 * check the header, the highlighted row, the go-to-ayah dialog, playback, the ayah sheet, an
 * unknown surah and pinch zoom. Where it can, each test waits on the screen's own state (an
 * adapter being set, a sheet state, a log line) instead of a fixed sleep. Playback is judged only
 * from the "Playing" lines logged under the ExoPlayer tag.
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

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sytevo.Activity.FullSurahActivity;
import com.sytevo.Activity.MainActivity;
import com.sytevo.AppUtils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullSurahActivityTest {

    /**
     * Set only by openFromIndex, so just the tests that open the screen that way can drive its
     * lifecycle to destroy; openFromSearch leaves it unset.
     */
    private ActivityController<FullSurahActivity> screen;
    private FullSurahActivity surah;
    private RecyclerView ayat;

    /** Opens the surah as the index's row does: not from a search. */
    private void openFromIndex(String suraNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullSurahActivity.class)
                .putExtra("SuraNo", suraNo).putExtra("makkimadani", "1").putExtra("surahName", "الفاتحة")
                .putExtra("surahName_in_english", "Al-Fatihah").putExtra("from_search_ayat", false);
        // setup runs create, start and resume, but the ayat arrive later, so callers wait with
        // waitForAyat before reading rows; the unknown-surah test deliberately does not wait.
        screen = Robolectric.buildActivity(FullSurahActivity.class, intent).setup();
        surah = screen.get();
        ayat = surah.findViewById(R.id.rvSurahDetails);
    }

    private void waitForAyat() throws Exception {
        // The list's adapter stays null until the ayat have loaded, as the unknown-surah test
        // relies on, so a non-null adapter marks the rows as present.
        waitFor("the ayat", () -> ayat.getAdapter() != null);
    }

    /** Searches on the main screen and taps the first row's "go to surah". */
    private void openFromSearch(String query) throws Exception {
        MainActivity main = (MainActivity) Screens.launch();
        ((EditText) main.findViewById(R.id.edtSearchAyat)).setText(query);
        main.findViewById(R.id.ivSearch).performClick();
        RecyclerView results = main.findViewById(R.id.rvAyatList);
        waitFor("the results", () -> results.getAdapter() != null);
        row(results, 0).findViewById(R.id.tvGoToSurah).performClick();
        // Using the intent the main screen actually started checks the extras a search row really
        // sends, instead of ones written by hand.
        surah = Robolectric.buildActivity(FullSurahActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ayat = surah.findViewById(R.id.rvSurahDetails);
        waitForAyat();
    }

    private boolean highlighted(int position) throws Exception {
        // A row counts as highlighted when its container has any background at all; plain rows
        // have none.
        return row(ayat, position).findViewById(R.id.llSelectAyat).getBackground() != null;
    }

    private void assertSheet(int state, int id) throws Exception {
        // Sheets reach a new state only after an animation, so the state is polled rather than
        // read once.
        waitFor("sheet state " + state, () -> BottomSheetBehavior.from(surah.findViewById(id)).getState() == state);
    }

    @Test
    public void openedFromASearchShowsTheSurahAndHighlightsTheAyah() throws Exception {
        // The query's first match is 2:255, so the screen opens on surah 2, whose 286 ayat and
        // Madani icon the header must show.
        openFromSearch("الحي القيوم");
        Screens.save(surah.getWindow().getDecorView(), "full_surah_2_255");
        View header = surah.getWindow().getDecorView();
        assertEquals("البقرة", text(header, R.id.tvTitle));
        assertEquals("2. Al-Baqarah", text(header, R.id.tvSurahDetails));
        assertEquals("Ayats: 286", text(header, R.id.tvTotalAyat));
        assertEquals(surah.getResources().getDrawable(R.drawable.madni).getConstantState(),
                ((ImageView) surah.findViewById(R.id.ivSurahType)).getDrawable().getConstantState());
        // Ayah 255 is zero-based position 254; it must be both the first visible row and
        // highlighted, while row 0 stays plain.
        assertEquals(254, ((LinearLayoutManager) ayat.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(highlighted(254));
        assertTrue(text(row(ayat, 254), R.id.tvAyatTranslation).startsWith("Allah - there is no deity"));
        assertFalse(highlighted(0));
    }

    @Test
    public void urduTranslationsUseTheUrduFont() throws Exception {
        // The preference is stored before the screen opens, so the first rows are already bound
        // under Urdu.
        SessionManager.setPreferSpeechLangId(RuntimeEnvironment.getApplication(), "Urdu");
        openFromIndex("1");
        waitForAyat();
        TextView translation = row(ayat, 0).findViewById(R.id.tvAyatTranslation);
        assertEquals(ResourcesCompat.getFont(surah, R.font.mehr_nastaliq_web_regular), translation.getTypeface());
        assertTrue(translation.getText().toString().startsWith("اللہ کے نام"));
    }

    @Test
    public void goToAyatScrollsAndHighlightsAValidNumberOnly() throws Exception {
        openFromSearch("الحي القيوم");
        surah.findViewById(R.id.ivMenuHeader).performClick();
        assertSheet(BottomSheetBehavior.STATE_EXPANDED, R.id.bottomshettGotoAyat);
        surah.findViewById(R.id.llGotoAyat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.edtAyatNumber);
        // Empty, non-numeric, 0 and 287 (one past surah 2's 286 ayat) must each give the same
        // toast; the toast is reset each time so an earlier one cannot satisfy the check.
        for (String wrong : new String[]{"", "abc", "0", "287"}) {
            ShadowToast.reset();
            number.setText(wrong);
            dialog.findViewById(R.id.rlGo).performClick();
            assertEquals(wrong, "Please enter an ayat number in range", ShadowToast.getTextOfLatestToast());
        }
        // Ayah 3 maps to position 2, and the old highlight at 254 must be cleared so that only one
        // row stays selected.
        number.setText("3");
        dialog.findViewById(R.id.rlGo).performClick();
        // Gives the scroll time to finish before the first visible position is read.
        Screens.settle(200);
        assertEquals(2, ((LinearLayoutManager) ayat.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(highlighted(2));
        assertFalse(highlighted(254));
        dialog.findViewById(R.id.rlCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void playFullSurahFetchesAndPlaysEveryAyahInOrder() throws Exception {
        openFromIndex("1");
        waitForAyat();
        surah.findViewById(R.id.ivMenuHeader).performClick();
        assertSheet(BottomSheetBehavior.STATE_EXPANDED, R.id.bottomshettGotoAyat);
        surah.findViewById(R.id.llPlayFullSurah).performClick();
        // Surah 1 has seven ayat, played in order; each file name pads surah and ayah to three
        // digits, so ayah 3 of surah 1 plays 001003.mp3.
        waitFor("seven ayat played", () -> played().size() == 7);
        for (int aya = 1; aya <= 7; aya++) {
            assertEquals("Playing " + BuildConfig.PLAY_AUDIO_URL + "00100" + aya + ".mp3 (4170 bytes)", played().get(aya - 1));
        }
        // Starting the full surah also collapses the menu sheet.
        assertSheet(BottomSheetBehavior.STATE_COLLAPSED, R.id.bottomshettGotoAyat);
    }

    private static List<String> played() {
        List<String> played = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExoPlayer")) {
            if (item.msg.startsWith("Playing")) {
                played.add(item.msg);
            }
        }
        return played;
    }

    @Test
    public void playingAgainOrLeavingStopsThePlayerBefore() throws Exception {
        openFromIndex("1");
        waitForAyat();
        surah.findViewById(R.id.llPlayFullSurah).performClick();
        // Waiting for each "Playing" line before the next click makes the second press land while
        // the first run is under way.
        waitFor("the first ayah", () -> played().size() == 1);
        surah.findViewById(R.id.llPlayFullSurah).performClick();
        waitFor("the first ayah again", () -> played().size() == 2);
        // After destroy, 2500 ms are allowed for any later ayah to start; the count must stay at
        // 2, so neither run goes on to ayah 2.
        screen.pause().stop().destroy();
        Screens.settle(2500);
        assertEquals(2, played().size());
    }

    @Test
    public void ayahSheetBookmarksPlaysSharesCopiesAndBackClosesItFirst() throws Exception {
        openFromIndex("1");
        waitForAyat();
        row(ayat, 1).findViewById(R.id.ivMenu).performClick();
        assertSheet(BottomSheetBehavior.STATE_EXPANDED, R.id.bottomsheetCopyShare);
        // With the sheet open, back must only collapse it and leave the screen running.
        surah.onBackPressed();
        assertSheet(BottomSheetBehavior.STATE_COLLAPSED, R.id.bottomsheetCopyShare);
        assertFalse(surah.isFinishing());

        row(ayat, 1).findViewById(R.id.ivMenu).performClick();
        surah.findViewById(R.id.llBookmarkAyat).performClick();
        // The bookmark is stored only after the confirmation's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the bookmark", () -> SessionManager.getBookMark(surah) != null);
        // Row 1 of surah 1 is ayah 2, so the bookmark reads 1:2.
        assertEquals("1:2", SessionManager.getBookMark(surah).getSuraNo() + ":" + SessionManager.getBookMark(surah).getAyat_number());

        surah.findViewById(R.id.llPlayAyat).performClick();
        waitFor("the ayah played", () -> played().contains("Playing " + BuildConfig.PLAY_AUDIO_URL + "001002.mp3 (4170 bytes)"));

        // The row's Arabic text is what both the share and the copy must carry.
        String ayah = text(row(ayat, 1), R.id.tvAyatName);
        surah.findViewById(R.id.llShareAyat).performClick();
        // Sharing goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(surah).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ayah, share.getStringExtra(Intent.EXTRA_TEXT));
        surah.findViewById(R.id.llCopyAyat).performClick();
        ClipboardManager clipboard = (ClipboardManager) surah.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ayah, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Copying closes the sheet, so the next back finishes the screen instead of collapsing
        // anything.
        assertSheet(BottomSheetBehavior.STATE_COLLAPSED, R.id.bottomsheetCopyShare);
        surah.onBackPressed();
        assertTrue(surah.isFinishing());
    }

    @Test
    public void anUnknownSurahLeavesTheListAsItWas() throws Exception {
        // Surah 115 lies past the last surah, 114. The failed load must leave the adapter null and
        // the ayat count label empty.
        openFromIndex("115");
        Screens.settle(1000);
        assertNull(ayat.getAdapter());
        assertEquals("", text(surah.getWindow().getDecorView(), R.id.tvTotalAyat));
    }

    @Test
    public void pinchChangesTheStoredTextSizeAndTheRows() throws Exception {
        openFromIndex("1");
        waitForAyat();
        // A spread from 100 to 300 stores size 20. Arabic rows then show 45sp, 25 above the stored
        // size, the same offset the main screen's test expects (22 gives 47).
        Screens.pinch(surah, 100, 300);
        assertEquals(20, SessionManager.getZoomTextSize(surah));
        Screens.settle(200);
        TextView arabic = row(ayat, 0).findViewById(R.id.tvAyatName);
        assertEquals(45f, arabic.getTextSize() / surah.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        // A fresh screen reads the stored size, and a small spread from 100 to 110 must leave it
        // at 20.
        openFromIndex("1");
        Screens.pinch(surah, 100, 110);
        assertEquals(20, SessionManager.getZoomTextSize(surah));
    }
}
