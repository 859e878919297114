/*
 * Runs the main search screen under Robolectric. Each test starts from the launcher's screen,
 * waits for the language list, and then covers search, language choice, speech input, the
 * on-screen Arabic keyboard, the per-ayah sheet, the bookmark icon, back order and pinch zoom.
 * Speech input is fed through the recognizer's result intent, and the ayah sheet covers bookmark,
 * play, share and copy. A search counts as done when the results adapter is replaced, a sheet
 * change is polled through BottomSheetBehavior, and playback is read from log lines tagged
 * ExoPlayer. Offline cases clear the active NetworkInfo on the ConnectivityManager shadow, which
 * ConnectivityDetector reads.
 */
package com.sytevo;

import static com.sytevo.Screens.row;
import static com.sytevo.Screens.text;
import static com.sytevo.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sytevo.Activity.FullSurahActivity;
import com.sytevo.Activity.MainActivity;
import com.sytevo.AppUtils.CustomKeyboardView;
import com.sytevo.AppUtils.SessionManager;
import com.sytevo.Model.BookmarkModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** How 2:255 begins, written with escapes so that no editor recomposes its marks. */
    private static final String ALLAH = "\u0671\u0644\u0644\u0651\u064e\u0647\u064f";
    /**
     * Base of the recitation files the play button requests; the file name appends a three-digit
     * surah and a three-digit ayah, so 2:255 becomes 002255.mp3 and 20:111 becomes 020111.mp3.
     */
    private static final String AUDIO = "http://www.everyayah.com/data/Abdul_Basit_Mujawwad_128kbps/";

    private MainActivity main;
    private EditText field;
    private RecyclerView results;

    @Before
    public void start() throws Exception {
        // Every test waits for the language list first, so that reply cannot land in the middle of
        // a test's own steps.
        main = (MainActivity) Screens.launch();
        field = main.findViewById(R.id.edtSearchAyat);
        results = main.findViewById(R.id.rvAyatList);
        RecyclerView languages = main.findViewById(R.id.rvLangList);
        waitFor("the language list", () -> languages.getAdapter() != null);
    }

    private void search(String query) throws Exception {
        field.setText(query);
        // Results count as arrived when the adapter object changes. Keeping the earlier one makes
        // this work for a second search too, where the adapter is already non-null.
        RecyclerView.Adapter<?> before = results.getAdapter();
        main.findViewById(R.id.ivSearch).performClick();
        waitFor("results for " + query, () -> results.getAdapter() != before);
    }

    private static void assertState(int state, View sheet) throws Exception {
        // Sheets settle only after an animation, so the state is polled.
        waitFor("sheet state " + state, () -> BottomSheetBehavior.from(sheet).getState() == state);
    }

    @Test
    public void startShowsToolbarDefaultLanguageAndTheServersLanguages() {
        assertNotNull(main.getSupportActionBar());
        assertEquals("English", text(main.findViewById(R.id.rlChooseLang), R.id.tvSelectedLang));
        // The server lists ten languages; English is preselected and the sheet starts collapsed.
        assertEquals(10, ((RecyclerView) main.findViewById(R.id.rvLangList)).getAdapter().getItemCount());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(main.findViewById(R.id.bottomSheetLang)).getState());
    }

    @Test
    public void choosingALanguageSavesItCollapsesTheSheetAndSearchesAgain() throws Exception {
        // The English search runs first, so the language change has a query to repeat.
        search("الحي القيوم");
        assertTrue(text(row(results, 0), R.id.tvTranslation).startsWith("Allah"));

        main.findViewById(R.id.rlChooseLang).performClick();
        assertState(BottomSheetBehavior.STATE_EXPANDED, main.findViewById(R.id.bottomSheetLang));
        Screens.save(main.getWindow().getDecorView(), "language_sheet");
        RecyclerView.Adapter<?> before = results.getAdapter();
        // Row 3 is French. Choosing it must update the label, store the language name, collapse
        // the sheet and rerun the current query, which shows up as the adapter changing again.
        row(main.findViewById(R.id.rvLangList), 3).performClick();

        assertEquals("French", text(main.findViewById(R.id.rlChooseLang), R.id.tvSelectedLang));
        assertEquals("French", SessionManager.getPreferSpeechLangId(main));
        assertState(BottomSheetBehavior.STATE_COLLAPSED, main.findViewById(R.id.bottomSheetLang));
        waitFor("the French search", () -> results.getAdapter() != before);
        assertTrue(text(row(results, 0), R.id.tvTranslation).startsWith("Allah! Point de divinité"));
        Screens.save(main.getWindow().getDecorView(), "search_in_french");
    }

    @Test
    public void searchShowsMatchingAyatByArabicOrTranslation() throws Exception {
        search("الحي القيوم");
        View first = row(results, 0);
        assertEquals("البقرة", text(first, R.id.tvSurahName));
        // The reference is split over two views, " (2:" and "255)", so each is checked exactly as
        // written.
        assertEquals(" (2:", text(first, R.id.tvSuraNumber));
        assertEquals("255)", text(first, R.id.tvAyatNumber));
        assertTrue(text(first, R.id.tvAyatDescription).startsWith(ALLAH));
        assertEquals("Total Match: 3", text(main.getWindow().getDecorView(), R.id.tvTotalMatch));
        Screens.save(main.getWindow().getDecorView(), "search_results");

        search("Lord of the worlds");
        assertTrue(results.getAdapter().getItemCount() > 1);
        // Row 1 matching on its translation shows that search covers translations as well as the
        // Arabic.
        assertTrue(text(row(results, 1), R.id.tvTranslation).toLowerCase().contains("lord of the worlds"));

        // A query with no match gives an empty list and hides the count label rather than showing
        // zero.
        search("qqqzz");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.tvTotalMatch).getVisibility());
    }

    @Test
    public void blankInputSendsNothingAndNoConnectionShowsTheNetworkError() throws Exception {
        // Spaces alone count as blank: no progress dialog opens and no adapter is set, so nothing
        // was sent.
        field.setText("   ");
        main.findViewById(R.id.ivSearch).performClick();
        Screens.settle(500);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(results.getAdapter());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectivityDetector returns false and the screen shows the
        // Network Error dialog instead of searching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        field.setText("الحي القيوم");
        main.findViewById(R.id.ivSearch).performClick();
        Screens.settle(500);
        assertEquals("Network Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(results.getAdapter());
    }

    private Intent dictation(String... results) {
        // Builds the result a speech recognizer returns, with its matches in EXTRA_RESULTS.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(results)));
    }

    @Test
    public void micAsksForTheMicrophoneStartsArabicSpeechAndUndoRestores() throws Exception {
        field.setText("old");
        main.findViewById(R.id.ivMic).performClick();
        // Pressing the mic empties the field and, while the permission is missing, asks for
        // RECORD_AUDIO first.
        assertEquals("", field.getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The grant reaches the screen through its callback, which then starts the Arabic
        // recognizer with the screen's request code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult recognizer = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        assertEquals("ar", recognizer.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(MainActivity.REQ_CODE_SPEECH_INPUT, recognizer.requestCode);

        shadowOf(main).receiveResult(recognizer.intent, Activity.RESULT_OK, dictation("hello world"));
        // Into an empty field the first match goes in with its first letter capitalised.
        assertEquals("Hello world", field.getText().toString());

        main.findViewById(R.id.ivMic).performClick();
        recognizer = shadowOf(main).getNextStartedActivityForResult();
        field.setText("بسم");
        field.setSelection(3);
        shadowOf(main).receiveResult(recognizer.intent, Activity.RESULT_OK, dictation("الله"));
        // With the cursor after "بسم" at 3, the match is inserted with a space on each side. The
        // snackbar's undo then restores the text from before dictation.
        assertEquals("بسم الله ", field.getText().toString());
        // The snackbar appears after an animation, so its action is waited for.
        waitFor("the undo action", () -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("بسم", field.getText().toString());
    }

    @Test
    public void dictationIsInsertedMidFieldReplacesASelectionAndACancelChangesNothing() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.ivMic).performClick();
        Intent recognizer = shadowOf(main).getNextStartedActivityForResult().intent;

        field.setText("بسم الرحيم");
        field.setSelection(3);
        shadowOf(main).receiveResult(recognizer, Activity.RESULT_OK, dictation("الله"));
        // The cursor at 3 in "بسم الرحيم" takes the match with spaces, giving "بسم الله الرحيم".
        assertEquals("بسم الله الرحيم", field.getText().toString());

        // "بسم الله " is 3+1+4+1 = 9 characters long, so 9 to 15 selects "الرحيم", and the match
        // replaces the selection instead of being inserted.
        field.setSelection(9, 15);
        shadowOf(main).receiveResult(recognizer, Activity.RESULT_OK, dictation("الرحمن"));
        assertEquals("بسم الله الرحمن", field.getText().toString());

        // A cancelled result carrying no data must leave the field as it was.
        shadowOf(main).receiveResult(recognizer, Activity.RESULT_CANCELED, null);
        assertEquals("بسم الله الرحمن", field.getText().toString());
    }

    @Test
    public void deniedMicrophoneStartsNoRecognizer() {
        main.findViewById(R.id.ivMic).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // With the permission denied, the only started activity is the permission request itself,
        // and no recognizer follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void arabicKeyboardTypesDeletesAndHides() throws Exception {
        CustomKeyboardView keyboardView = main.findViewById(R.id.keyboardView);
        main.findViewById(R.id.ivKeyBoard).performClick();
        // Taps are placed by key position, so the keyboard must be shown and laid out before any
        // key is used.
        waitFor("the keyboard", () -> keyboardView.isShown() && keyboardView.getHeight() > 0);
        Keyboard keyboard = keyboardView.getKeyboard();
        // The layout has 38 keys; index 37 is delete, whose first code 67 is Android's
        // KEYCODE_DEL.
        assertEquals(38, keyboard.getKeys().size());

        field.requestFocus();
        // Each key is found by its label and tapped at its centre; the space key's label is
        // "space".
        for (String letter : new String[]{"ب", "س", "م", "space"}) {
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (letter.equals(key.label.toString())) {
                    Screens.tap(keyboardView, key.x + key.width / 2f, key.y + key.height / 2f);
                }
            }
        }
        assertEquals("بسم ", field.getText().toString());
        Screens.save(main.getWindow().getDecorView(), "arabic_keyboard");
        Keyboard.Key delete = keyboard.getKeys().get(37);
        assertEquals(67, delete.codes[0]);
        Screens.tap(keyboardView, delete.x + delete.width / 2f, delete.y + delete.height / 2f);
        assertEquals("بسم", field.getText().toString());

        // Tapping the field hides the custom keyboard. The clear button shows while there is text
        // and hides once the field is cleared.
        field.performClick();
        assertEquals(View.GONE, keyboardView.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivClearText).getVisibility());
        main.findViewById(R.id.ivClearText).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ivClearText).getVisibility());
    }

    @Test
    public void ayahSheetBookmarksAfterConfirmPlaysSharesAndCopies() throws Exception {
        search("الحي القيوم");
        View sheet = main.findViewById(R.id.bottomsheetCopyShare);
        row(results, 0).findViewById(R.id.ivOpenMenu).performClick();
        assertState(BottomSheetBehavior.STATE_EXPANDED, sheet);
        Screens.save(main.getWindow().getDecorView(), "ayah_sheet");

        main.findViewById(R.id.llBookmarkAyat).performClick();
        // Cancelling the confirmation must store nothing; only the positive button saves the ayah.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle(100);
        assertNull(SessionManager.getBookMark(main));
        main.findViewById(R.id.llBookmarkAyat).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the bookmark", () -> SessionManager.getBookMark(main) != null);
        // Result row 0 is 2:255, so the bookmark and the played file both use that reference.
        assertEquals("2:255", SessionManager.getBookMark(main).getSuraNo() + ":" + SessionManager.getBookMark(main).getAyat_number());

        main.findViewById(R.id.llPlayAyat).performClick();
        waitFor("the ayah played", () -> log().contains("Playing " + AUDIO + "002255.mp3 (4170 bytes)"));

        main.findViewById(R.id.llShareAyat).performClick();
        // Sharing goes through a chooser; the plain-text send intent inside its EXTRA_INTENT
        // carries the Arabic ayah.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(ALLAH));

        main.findViewById(R.id.llCopyAyat).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must get the same text as the share, a toast confirms the copy, and the
        // sheet closes.
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertState(BottomSheetBehavior.STATE_COLLAPSED, sheet);
    }

    @Test
    public void playingAnotherAyahOrLeavingStopsTheAyahBefore() throws Exception {
        // The test builds its own controller because it must run pause, stop and destroy on the
        // screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        field = main.findViewById(R.id.edtSearchAyat);
        results = main.findViewById(R.id.rvAyatList);
        search("الحي القيوم");
        row(results, 1).findViewById(R.id.ivOpenMenu).performClick();
        main.findViewById(R.id.llPlayAyat).performClick();
        row(results, 2).findViewById(R.id.ivOpenMenu).performClick();
        main.findViewById(R.id.llPlayAyat).performClick();
        // Row 1 is 3:2 and row 2 is 20:111; the second start is awaited before leaving.
        waitFor("the second ayah", () -> log().contains("Playing " + AUDIO + "020111.mp3"));
        screen.pause().stop().destroy();
        Screens.settle(1000);
        // Neither ayah may log "Played": the first must stop when the second starts, and the
        // second when the screen is destroyed.
        assertFalse(log(), log().contains("Played " + AUDIO + "003002.mp3"));
        assertFalse(log(), log().contains("Played " + AUDIO + "020111.mp3"));
    }

    /** What the player stand-in logged, one message a line. */
    private static String log() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExoPlayer")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void playWorksWhenTheLanguageListDidNotLoad() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) main.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the offline launch.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main = (MainActivity) Screens.launch();
        // Offline, the language load ends in the Network Error dialog; once the network is back,
        // search and play must still work without any language list.
        assertEquals("Network Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        field = main.findViewById(R.id.edtSearchAyat);
        results = main.findViewById(R.id.rvAyatList);
        search("الحي القيوم");
        row(results, 0).findViewById(R.id.ivOpenMenu).performClick();
        main.findViewById(R.id.llPlayAyat).performClick();
        waitFor("the ayah played", () -> log().contains("Playing " + AUDIO + "002255.mp3"));
    }

    @Test
    public void bookmarkIconOpensTheBookmarkedAyahOrSaysThereIsNone() {
        main.findViewById(R.id.ivBookmark).performClick();
        // With nothing stored, the icon only shows a toast and starts no screen.
        assertEquals("No bookmark found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        SessionManager.saveBookMark(main, new BookmarkModel("2", "255", "2", "البقرة", "Al-Baqarah"));
        // Once a bookmark is stored, the icon opens the full surah with ayat_number "255" and
        // from_search_ayat true.
        main.findViewById(R.id.ivBookmark).performClick();
        Intent surah = shadowOf(main).getNextStartedActivity();
        assertEquals(FullSurahActivity.class.getName(), surah.getComponent().getClassName());
        assertEquals("255", surah.getStringExtra("ayat_number"));
        assertTrue(surah.getBooleanExtra("from_search_ayat", false));
    }

    @Test
    public void backClosesTheSheetsThenTheKeyboardThenLeaves() throws Exception {
        search("الحي القيوم");
        row(results, 0).findViewById(R.id.ivOpenMenu).performClick();
        assertState(BottomSheetBehavior.STATE_EXPANDED, main.findViewById(R.id.bottomsheetCopyShare));
        // The keyboard is opened with each sheet to show that back closes the sheet before the
        // keyboard.
        main.findViewById(R.id.ivKeyBoard).performClick();
        main.onBackPressed();
        assertState(BottomSheetBehavior.STATE_COLLAPSED, main.findViewById(R.id.bottomsheetCopyShare));

        main.findViewById(R.id.rlChooseLang).performClick();
        assertState(BottomSheetBehavior.STATE_EXPANDED, main.findViewById(R.id.bottomSheetLang));
        main.findViewById(R.id.ivKeyBoard).performClick();
        main.onBackPressed();
        assertState(BottomSheetBehavior.STATE_COLLAPSED, main.findViewById(R.id.bottomSheetLang));
        // After the sheet closes the keyboard is still up, so one more back hides it, and only the
        // back after that finishes the screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.keyboardView).getVisibility());
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.keyboardView).getVisibility());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pinchChangesTheStoredTextSizeAndTheRows() throws Exception {
        search("الحي القيوم");
        // A spread from 100 to 500 stores 22, and the Arabic text then shows 47sp, 25 above the
        // stored size.
        Screens.pinch(main, 100, 500);
        assertEquals(22, SessionManager.getZoomTextSize(main));
        Screens.settle(200);
        TextView arabic = row(results, 0).findViewById(R.id.tvAyatDescription);
        assertEquals(47f, arabic.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        // A fresh launch reads 22 back from the stored preferences, and a small spread from 100 to
        // 110 must leave it unchanged.
        main = (MainActivity) Screens.launch();
        Screens.pinch(main, 100, 110);
        assertEquals(22, SessionManager.getZoomTextSize(main));
    }
}
