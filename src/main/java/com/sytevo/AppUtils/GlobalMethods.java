/*
 * Static helpers used across the app for dialogs, toasts and snackbars, text files in a folder on
 * external storage, sharing text or files through other apps, keyboard handling, device details
 * and locale changes. ROOT_FOLDER_NAME is the one piece of shared state. DIRECTORY_PATH,
 * writeFilesInNewLine, replaeEntireFile and shareFileToFriend all resolve files under that folder
 * name, so reassigning it redirects every later write and share. File writes report through a
 * toast or the TextAddedToFile callback, and IOExceptions are printed rather than rethrown.
 */
package com.sytevo.AppUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.sytevo.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class GlobalMethods {


    /**
     * Public and not final, so any caller can change the folder that every file helper uses.
     */
    public static String ROOT_FOLDER_NAME="Speech To Text";


    public static String DIRECTORY_PATH(){
        // Resolved on each call, so it reflects the current ROOT_FOLDER_NAME.
        return Environment.getExternalStoragePublicDirectory(ROOT_FOLDER_NAME).getAbsolutePath();
    }


    public static void CustomAlert(Context mContext, String title, String alertMesage, String positive, String negative, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(alertMesage)
                .setPositiveButton(positive, onPositiveClick)
                .setNegativeButton(negative, onNegativeClick).create();
        // Set on the created dialog's window before show() so the zoom animation runs on first
        // display.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomEffect;
        alertDialog.show();
    }


    public static void showConfirmAlert(Context mContext, String alertMesage, DialogInterface.OnClickListener onPositiveClick) {

        // Unlike CustomAlert, this shows straight from the builder, with fixed YES and NO labels
        // and no custom animation; NO only dismisses.
        new AlertDialog.Builder(mContext)
                .setIcon(0)
                .setTitle(mContext.getString(R.string.app_name))
                .setMessage(alertMesage)
                .setCancelable(true)
                .setNegativeButton("NO", null)
                .setPositiveButton("YES", onPositiveClick)
                .show();
    }


    /**
     * Callback for writeFilesInNewLine; it receives true and the file's whole content after the
     * append.
     */
    public interface TextAddedToFile{
        void setBoolean(boolean status,String text);
    }
    /**
     * Appends text plus a newline to the named file under ROOT_FOLDER_NAME, then reads the whole
     * file back and passes it to the listener. If the append fails, the listener is not called. If
     * only the read-back fails, the listener is still called with true and whatever lines were
     * read before the failure.
     */
    public static void writeFilesInNewLine(String fileNameWithPaths, String text, TextAddedToFile mListener) {
        File gpxfile;
        try {
            File root = new File(Environment.getExternalStorageDirectory(), GlobalMethods.ROOT_FOLDER_NAME);
            if (!root.exists()) {
                root.mkdirs();
            }
            // The name is lowercased before use, so "Notes.TXT" is written as "notes.txt";
            // replaeEntireFile keeps the name as given.
            fileNameWithPaths=fileNameWithPaths.toLowerCase();
            gpxfile = new File(root, fileNameWithPaths);

            // The true flag opens the file in append mode, which keeps the existing content.
            FileWriter writer = new FileWriter(gpxfile,true);
            writer.append(text);
            writer.append("\n");
            // The writer must be closed, which flushes it, before the read-back. Otherwise text
            // still held in the writer's buffer would be missing from what the listener receives.
            writer.close();



            StringBuilder text1 = new StringBuilder();

            try (BufferedReader br = new BufferedReader(new FileReader(gpxfile))) {
                String line;

                // readLine strips line endings, so each line gets '\n' added back; for a non-empty
                // file the result always ends with a newline.
                while ((line = br.readLine()) != null) {
                    text1.append(line);
                    text1.append('\n');
                }
            }
            catch (IOException e) {
            }

            mListener.setBoolean(true,text1.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Overwrites the named file under ROOT_FOLDER_NAME with text plus a newline, then toasts the
     * saved path; on an IOException no toast is shown.
     */
    public static void replaeEntireFile(Context mContext, String fileNameWithPaths, String text) {
        File gpxfile;
        try {
            File root = new File(Environment.getExternalStorageDirectory(), GlobalMethods.ROOT_FOLDER_NAME);
            if (!root.exists()) {
                root.mkdirs();
            }
            gpxfile = new File(root, fileNameWithPaths);

            // Without the append flag, FileWriter truncates the file first.
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(text);
            writer.append("\n");
            writer.close();

            GlobalMethods.showToast(mContext,"Saved File:-Phone Storege/"+GlobalMethods.ROOT_FOLDER_NAME+"/"+fileNameWithPaths);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    /**
     * Share and store helpers, kept as static methods; each one starts an activity from the given
     * context.
     */
    public static class ShareClass{
        public static void shareTextToFriend(Activity activity, String share_type, String chooser_title, String share_console_txt) {
            // Opens the system chooser with the text under the given MIME type, for example
            // "text/plain".
            ShareCompat.IntentBuilder.from(activity)
                    .setType(share_type)
                    .setChooserTitle(chooser_title)
                    .setText(share_console_txt)
                    .startChooser();

        }

    public static void shareFileToFriend(Activity activity, String mime_type, String fileName) {
        // The file is looked up by name in DIRECTORY_PATH(), so it must already exist there.
        File file=new File(GlobalMethods.DIRECTORY_PATH()+"/"+fileName);
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of that provider's configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri fileUri= FileProvider.getUriForFile(activity, "com.mydomain.fileprovider",file);
        // The read-grant flag is set on the chooser intent so that the chosen app can open the
        // content URI.
        Intent i = ShareCompat.IntentBuilder.from(activity)
                .setType(mime_type)
                .setStream(fileUri)
                .setChooserTitle("Choose bar")
                .createChooserIntent()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(i);
    }

        public static void shareAppToFriend(Activity activity, String share_type, String chooser_title, String share_console_txt) {
            // The package name is appended to the caller's text, so a prefix ending in "id="
            // yields a store link for this app.
            ShareCompat.IntentBuilder.from(activity)
                    .setType(share_type)
                    .setChooserTitle(chooser_title)
                    .setText(share_console_txt+activity.getPackageName())
                    .startChooser();

        }

        public static void reditectToStore(Context context) {
            final String appPackageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        /**
         * Sends the EditText's selected text, or all of its text when nothing is selected, to one
         * of the three package names in GlobalData. Any other package name matches no case, and
         * nothing is started.
         */
        public static void shareTextViaApp(Context context,EditText editView,String appPackageName){
            Intent msg=new Intent(Intent.ACTION_SEND);
            int startSelection=editView.getSelectionStart();
            int endSelection=editView.getSelectionEnd();
            String fileText=editView.getText().toString();
            // min/max put the bounds in order, because a selection dragged backwards has start
            // greater than end. max(0, …) turns -1 (no selection) into 0. Example: start 7 and end
            // 2 give substring(2, 7); both -1 give substring(0, 0), the empty string.
            String selectedText=editView.getText().toString().substring(Math.max(0, Math.min(startSelection, endSelection)), Math.max(0, Math.max(startSelection, endSelection)));

            // If both the selection and the full text are empty, no EXTRA_TEXT is put, and the
            // intent is sent with no text.
            if (!selectedText.equalsIgnoreCase("")){
                msg.putExtra(Intent.EXTRA_TEXT, selectedText);
            }
            else if (!fileText.equalsIgnoreCase("")){
                msg.putExtra(Intent.EXTRA_TEXT, fileText);
            }

            msg.setType("text/plain");
            switch (appPackageName){
                case GlobalData.VIBER_PACKAGE_NAME:
                    // setPackage targets only that app; if it is not installed, startActivity
                    // throws and that app's store page opens instead.
                    msg.setPackage(GlobalData.VIBER_PACKAGE_NAME);

                    try {
                        context.startActivity(msg);
                    }
                    catch (ActivityNotFoundException ex){
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalData.VIBER_URL)));
                    }
                    break;
                case GlobalData.WHATS_APP_PACKAGE_NAME:
                    msg.setPackage(GlobalData.WHATS_APP_PACKAGE_NAME);

                    try {
                        context.startActivity(msg);
                    }
                    catch (ActivityNotFoundException ex){
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalData.WHATSAPP_URL)));
                    }                    break;
                case GlobalData.IMO_PACKAGE_NAME:
                    msg.setPackage(GlobalData.IMO_PACKAGE_NAME);

                    try {
                        context.startActivity(msg);
                    }
                    catch (ActivityNotFoundException ex){
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalData.IMO_URL)));
                    }
                    break;
            }


        }

    }


    public static void getCopyToClipBoard(Context context, String text) {
        // Sets a plain-text clip labelled "text", which replaces the current clipboard content,
        // then confirms with a short toast.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT)
                .show();
    }



    public static void hideKeyBoard(Context context,View view1) {
        // A null view is ignored, because its window token is what tells the system which keyboard
        // to hide.
        if(view1 !=null) {
            InputMethodManager inputMethodManager = (InputMethodManager)  context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
    }

    public static boolean isKeyboardShown(View rootView) {
        // Threshold in dp. It is multiplied by density below, so on a density-2.0 screen the gap
        // must exceed 256 px.
        final int softKeyboardHeight = 128;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Gap between the root view's bottom and the bottom of the visible frame; it grows when
        // the soft keyboard covers the window.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }


    /**
     * Returns the host address of the first non-loopback IPv4 address found, walking the
     * interfaces and their addresses in enumeration order. Returns null if there is none or a
     * SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so that the shown keyboard sends its input to this view.
        view.requestFocus();
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

    }



    /**
     * Returns the release string from Build.VERSION, or an empty string if reading it throws.
     */
    public static String androidVersion() {
        String androidOS="";
        try {
            androidOS = String.valueOf((Build.VERSION.RELEASE));
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return androidOS;
    }

    public static String deviceName() {
        return Build.MODEL;
    }
    public static void changeAppLanguage(Context context,String lang) {
        // Sets both the JVM-wide default locale and the resource configuration of the given
        // context, so later resource lookups through that context use lang, for example "fr".
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        // The new Configuration carries only the locale, and updateConfiguration applies it with
        // the current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }



    public static void showSnacBarkWithConfirmation(Context context,View linearLayout, String msg, String actionText, final SnackBarListner snackBarListner) {
        // setDuration(10000) overrides LENGTH_LONG and keeps the bar up for ten seconds unless it
        // is dismissed; the listener gets true only when the action is tapped.
        Snackbar snackbar = Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG)
                .setDuration(10000)
                .setAction(actionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        snackBarListner.onClicked(true);
                    }
                });

        View view = snackbar.getView();
        // The cast needs the snackbar's parent to be a CoordinatorLayout, so the passed view must
        // sit inside one or a ClassCastException follows; gravity TOP then moves the bar to the
        // top.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP;
        view.setLayoutParams(params);
        snackbar.setActionTextColor(context.getResources().getColor(R.color.undo_color));
        snackbar.show();
    }
    public interface SnackBarListner {
        void onClicked(boolean button);
    }

    public static void showSnackBar(View linearLayout, String msg) {
        // Shown for 3000 ms; setDuration replaces LENGTH_LONG.
        Snackbar.make(linearLayout, msg, Snackbar.LENGTH_LONG)
                .setDuration(3000)
                .show();
    }

    public static void showToast(Context context, String message) {
        // The same enlarged toast as AlertDialogUtility.showToast, without the log call.
        SpannableStringBuilder sb = new SpannableStringBuilder(message);
        final RelativeSizeSpan rss = new RelativeSizeSpan(1.35f);
        sb.setSpan(rss, 0, message.length(), 0);

        Toast.makeText(context, sb, Toast.LENGTH_LONG).show();
    }



    /**
     * Starts the activity with a shared-element transition on view, keyed by its transition name;
     * the target layout needs a view with the same transition name for the element to animate.
     */
    public static void intentAnimation(Activity activity, Intent intent, View view){
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, view, ViewCompat.getTransitionName(view));
        activity.startActivity(intent, options.toBundle());
    }
    public static void intentResultAnimation(Activity activity, Intent intent, View view,int requestCode){
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(activity, view, ViewCompat.getTransitionName(view));
        // The same transition as intentAnimation, but the result comes back to the activity's
        // onActivityResult with requestCode.
        activity.startActivityForResult(intent,requestCode, options.toBundle());
    }

    /**
     * Reports installation by whether getPackageInfo succeeds; NameNotFoundException means the
     * package is not installed.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static String getFileWithoutExtension(String file) {
        if (file == null)
            return null;
        int i = file.lastIndexOf(".");
        // Cuts at the last dot: "a.b.txt" gives "a.b", "README" stays whole, and ".hidden" gives
        // "".
        return i == -1 ? file : file.substring(0, i);
    }

    public static String getDeviceId(Context mContext) {

        // Reads Settings.Secure.ANDROID_ID through the content resolver.
        return Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Left-pads to three characters: "7" becomes "007" and "42" becomes "042". Empty strings and
     * strings of three or more characters come back unchanged.
     */
    public static String formatedStringForPlay(String temp){
        switch (temp.length()){
            case 1:
                temp="00"+temp;
                break;
            case 2:
                temp="0"+temp;
                break;
        }
       return temp;
    }
}
