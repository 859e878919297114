/*
 * Calls the static file and share helpers of GlobalMethods directly on a bare Activity, with no
 * app screen involved. The tests cover appending lines to a file and getting the whole file back,
 * and sending a text selection to an app chosen by package. They also replace a file in the app's
 * storage folder and share it through FileProvider.
 */
package com.sytevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Selection;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.sytevo.AppUtils.GlobalData;
import com.sytevo.AppUtils.GlobalMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The file helpers that no screen calls yet. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMethodsTest {

    /**
     * A plain Activity gives the helpers a context whose started intents and toasts Robolectric
     * records.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void writeFilesInNewLineAppendsAndHandsBackTheWholeFile() {
        List<String> handedBack = new ArrayList<>();
        // The two names differ only in case, yet both calls must reach one file. Each call appends
        // its text plus "\n" and hands back true with the whole file, so the second call returns
        // "first\nsecond\n".
        GlobalMethods.writeFilesInNewLine("Notes.TXT", "first", (status, text) -> handedBack.add(status + ":" + text));
        GlobalMethods.writeFilesInNewLine("notes.txt", "second", (status, text) -> handedBack.add(status + ":" + text));
        assertEquals(Arrays.asList("true:first\n", "true:first\nsecond\n"), handedBack);
    }

    @Test
    public void shareTextViaAppSendsTheSelectionEvenWhenMadeBackwards() {
        EditText field = new EditText(activity);
        field.setText("hello world");
        // The anchor 5 comes after the focus 0, a backwards selection; the helper must still send
        // characters 0 to 5, "hello".
        Selection.setSelection(field.getText(), 5, 0);
        GlobalMethods.ShareClass.shareTextViaApp(activity, field, GlobalData.WHATS_APP_PACKAGE_NAME);
        assertEquals("hello", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void replacedFileIsSharedThroughTheFileProvider() throws Exception {
        // On the phone the public folders lie in external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Writing twice to one name must leave only the second text, which the last assertion
        // reads back from disk.
        GlobalMethods.replaeEntireFile(activity, "share.txt", "old");
        GlobalMethods.replaeEntireFile(activity, "share.txt", "new");
        assertEquals("Saved File:-Phone Storege/Speech To Text/share.txt", ShadowToast.getTextOfLatestToast());

        // FileProvider keeps its roots in a static map, made when an earlier test's storage folder
        // was in place: each Robolectric test has a folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so reflection opens it before its map is emptied.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        GlobalMethods.ShareClass.shareFileToFriend(activity, "text/plain", "share.txt");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the send intent, and the file's content URI is that intent's
        // EXTRA_STREAM.
        Uri file = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mydomain.fileprovider/app_folder/share.txt", file.toString());
        // "new\n", not "old\nnew\n", shows the file was replaced rather than appended, with one
        // newline added to the text.
        assertEquals("new\n", new String(Files.readAllBytes(new File(GlobalMethods.DIRECTORY_PATH(), "share.txt").toPath())));
    }
}
