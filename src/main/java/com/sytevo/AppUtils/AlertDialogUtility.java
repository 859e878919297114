/*
 * Builds and shows the app's toasts and dialogs. Each dialog method fills an AlertDialog.Builder,
 * creates the dialog, sets the zoom window animation on the created dialog's window, and only then
 * calls show(), so the animation applies when the dialog first appears. Button listeners come from
 * the caller, and a null listener leaves that button to just dismiss the dialog.
 */
package com.sytevo.AppUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import com.sytevo.R;

public class AlertDialogUtility {

    public static void showToast(Context context, String message) {
        // LogM.Loge has an empty body, so this trace prints nothing.
        LogM.Loge("=> Context "+context+" message "+message);

        SpannableStringBuilder sb = new SpannableStringBuilder(message);
        final RelativeSizeSpan rss = new RelativeSizeSpan(1.35f);
        // The 1.35x size span covers index 0 to message.length(), so the whole text is enlarged; a
        // 10-character message gets the span 0..10.
        sb.setSpan(rss, 0, message.length(), 0);

        Toast.makeText(context, sb, Toast.LENGTH_LONG).show();
    }

    public static void showInternetAlert(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Icon resource 0 means no icon is shown.
        builder.setIcon(0);
        builder.setTitle(GlobalData.STR_INTERNET_ALERT_TITLE);
        builder.setMessage(GlobalData.STR_INETRNET_ALERT_MESSAGE);
        builder.setCancelable(true).setNeutralButton("OK", null);
        AlertDialog alertDialog = builder.create();
        // The window exists only after create(), and the animation style has to be set before
        // show() to take effect.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomEffect;
        alertDialog.show();
    }


    public static void CustomAlert(Context mContext, String title, String alertMesage, String positive, String negative, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(alertMesage)
                .setPositiveButton(positive, onPositiveClick)
                .setNegativeButton(negative, onNegativeClick).create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomEffect;
        alertDialog.show();
    }

    public static void showSingleAlert(Context context, String message_body, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title is always the app name resource, whatever the caller's message.
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(message_body);
        builder.setCancelable(true);

        builder.setPositiveButton(context.getResources().getString(R.string.ok), onClickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomEffect;
        alertDialog.show();
    }

    public static void showConfirmAlert(Context context, String alrertMesage, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(0);
        builder.setTitle(context.getString(R.string.app_name));
        builder.setMessage(alrertMesage);
        builder.setCancelable(true);
        builder.setNegativeButton(context.getResources().getString(R.string.no), null);
        // This later call overrides the setCancelable(true) above, so a back press or an outside
        // tap does not close this dialog; only Yes or No does.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.yes), onClickListener);


        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogZoomEffect;
        alertDialog.show();
    }

}
