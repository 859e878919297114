package com.sytevo.Network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sytevo.AppUtils.LogM;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a JSON request off the main thread and hands the JSON reply to the listener on the main
 * thread. The reply counts as a success only when its "status" is true; no reply, an HTTP error or
 * a reply that is not JSON gives false. With showProgress 1 a progress dialog covers the screen
 * while the request runs; 0 loads silently.
 */
public class PostAPI extends AsyncTask<Void, Void, JSONObject> {

    private Context mContext;
    private JSONObject jsonRequest;
    private String strUrl;
    private int showProgress;
    private OnUpdateListener onUpdateListener;
    private ProgressDialog progressDialog;

    public PostAPI(Context mContext, JSONObject jsonRequest, String strUrl, int showProgress, OnUpdateListener onUpdateListener) {
        this.mContext = mContext;
        this.jsonRequest = jsonRequest;
        this.strUrl = strUrl;
        this.showProgress = showProgress;
        this.onUpdateListener = onUpdateListener;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress == 1) {
            progressDialog = ProgressDialog.show(mContext, null, "Please wait...", true, false);
        }
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(jsonRequest.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream inputStream = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int read; (read = inputStream.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, read);
                }
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            LogM.Loge("=> PostAPI " + strUrl + " " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            onUpdateListener.onUpdateComplete(result, result != null && result.optBoolean(WebField.RESPONSE_STATUS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
