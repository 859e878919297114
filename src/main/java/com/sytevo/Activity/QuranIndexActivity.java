/*
 * Shows the list of surahs returned by a POST request, opens the stored bookmark, and turns a
 * two-finger pinch anywhere on the screen into a text size. onCreate looks up the views, attaches
 * the click listener and then sends the request. The response callback fills alQuranIndex and only
 * then creates quranIndexAdapter, so the adapter stays null until data arrives. A pinch updates
 * mRatio from the mBaseDist and mBaseRatio captured when the second finger goes down, saves
 * (int)mRatio + 18 through SessionManager, and rebinds the rows, which read that stored size on
 * every bind.
 */
package com.sytevo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytevo.Adapter.QuranIndexAdapter;
import com.sytevo.AppUtils.AlertDialogUtility;
import com.sytevo.AppUtils.ConnectivityDetector;
import com.sytevo.AppUtils.GlobalMethods;
import com.sytevo.AppUtils.SessionManager;
import com.sytevo.Model.QuranIndexModel;
import com.sytevo.Network.OnUpdateListener;
import com.sytevo.Network.PostAPI;
import com.sytevo.Network.WebField;
import com.sytevo.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuranIndexActivity extends AppCompatActivity {

    private RecyclerView rvQuranIndex;
    /**
     * Handed to the adapter by reference, so the adapter sees whatever this list holds.
     */
    private List<QuranIndexModel.DataBean> alQuranIndex = new ArrayList<>();
    private QuranIndexAdapter quranIndexAdapter;
    private ImageView ivBack, ivBookmark;
    private TextView tvName;

    /**
     * Change in finger distance, in pixels, that doubles or halves the zoom ratio.
     */
    static final float STEP = 200;
    /**
     * Zoom factor that is saved as (int)mRatio + 18. onResume rebuilds it as the stored size minus
     * 18, with a floor of 1. For example, a stored 30 gives 12, and a stored 18 gives 1.
     */
    float mRatio = 1.0f;
    /**
     * Finger distance and ratio captured when the second finger lands. Each later move is scaled
     * from these values, not from the previous move.
     */
    int mBaseDist;
    float mBaseRatio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_index);
        getIds();
        setListner();
        setData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A pinch goes on from the stored size, which this or another screen may have saved.
        mRatio = Math.max(1.0f, SessionManager.getZoomTextSize(this) - 18);
        // Rebinds the rows so they pick up the stored size. This is skipped while the request has
        // not returned yet.
        if(quranIndexAdapter != null) {
            quranIndexAdapter.notifyDataSetChanged();
        }
    }

    /**
     * getIds must already have run, because the listener is attached to the views it looked up.
     */
    private void setListner() {
        try {
            ivBack.setOnClickListener(onClickListener);
            ivBookmark.setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.ivBack:
                        finish();
                        break;

                    case R.id.ivBookmark:
                        // A missing bookmark only shows a toast. redirectToFullSurah reads the
                        // bookmark without a null check, so this early return has to stay in front
                        // of it.
                        if(SessionManager.getBookMark(QuranIndexActivity.this) == null) {
                            GlobalMethods.showToast(QuranIndexActivity.this, getString(R.string.no_bookmark_found));
                            return;
                        }

                        redirectToFullSurah();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the full surah at the bookmarked ayat. The extras are the same ones the search results
     * send, including the ayat number and KEY_FROM_SEARCH_AYAT set to true.
     */
    private void redirectToFullSurah() {
        Intent i = new Intent(QuranIndexActivity.this, FullSurahActivity.class);
        i.putExtra(WebField.REQUEST_SURA_NO, SessionManager.getBookMark(QuranIndexActivity.this).getSuraNo());
        i.putExtra(WebField.KEY_MAKKI_MADANI, SessionManager.getBookMark(QuranIndexActivity.this).getMakkimadani());
        i.putExtra(WebField.KEY_SURAH_NAME, SessionManager.getBookMark(QuranIndexActivity.this).getSurahName());
        i.putExtra(WebField.KEY_SURAH_NAME_IN_ENGLISH, SessionManager.getBookMark(QuranIndexActivity.this).getSurahNameInEnglish());
        i.putExtra(WebField.REQUEST_AYAT_NUMBER, SessionManager.getBookMark(QuranIndexActivity.this).getAyat_number());
        i.putExtra(WebField.KEY_FROM_SEARCH_AYAT, true);
        startActivity(i);
    }

    private void getIds() {
        try {
            ivBookmark = findViewById(R.id.ivBookmark);
            rvQuranIndex = findViewById(R.id.rvQuranIndex);
            ivBack = findViewById(R.id.ivBack);
            tvName = findViewById(R.id.tvName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        try {
        callGetQuranIndexAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request only when a connection is detected; otherwise it shows the internet alert
     * and requests nothing.
     */
    private void callGetQuranIndexAPI() {
        try {
            if (ConnectivityDetector.isConnectingToInternet(QuranIndexActivity.this)) {
                JSONObject params = new JSONObject();

                params.put(WebField.REQUEST_MODE, WebField.REQUEST_SURA_INDEX);

                new PostAPI(QuranIndexActivity.this, params, "http://api.example/api/apps/stt/sp_getdata", 1,
                        new OnUpdateListener() {

                            @Override
                            public void onUpdateComplete(JSONObject result, boolean status) {
                                try {
                                    if (status) {
                                        QuranIndexModel quranIndexModel = new Gson().fromJson(result.toString(), QuranIndexModel.class);
                                        // Clearing first means a repeated response replaces the
                                        // rows instead of adding them again. When status is false,
                                        // the list and the adapter stay as they were.
                                        alQuranIndex.clear();
                                        alQuranIndex.addAll(quranIndexModel.getData());

                                        // A new adapter is built for each successful response.
                                        // From then on, the null checks in onResume and
                                        // dispatchTouchEvent pass.
                                        quranIndexAdapter = new QuranIndexAdapter(QuranIndexActivity.this, alQuranIndex);
                                        rvQuranIndex.setLayoutManager(new LinearLayoutManager(QuranIndexActivity.this));
                                        rvQuranIndex.setAdapter(quranIndexAdapter);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).execute();

            } else {
                AlertDialogUtility.showInternetAlert(QuranIndexActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs at the activity level, before any child view, so a pinch over the list still zooms. The
     * event is always passed on to super, so scrolling and taps keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pointerCount = ev.getPointerCount();
        if (pointerCount == 2) {
            // ACTION_MASK removes the pointer-index bits, so this matches the second finger
            // landing whichever pointer it is.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) { // 2 fingers pressed
                mBaseDist = getDistance(ev);
                mBaseRatio = mRatio;
            } else {
                // The ratio grows exponentially with the change in distance. Base 300 and current
                // 500 give delta 1, multi 2 and a doubled ratio; current 100 gives delta -1 and a
                // halved ratio. The result is clamped to 0.1..1024.
                float delta = (getDistance(ev) - mBaseDist) / STEP;
                float multi = (float) Math.pow(2, delta);
                mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                // The size is saved and the rows are rebound on every two-finger move. A ratio of
                // 2.7 saves 20, and any ratio below 1 saves 18.
                SessionManager.saveZoomTextSize(this, (int)mRatio + 18);
                if (quranIndexAdapter != null) {
                    quranIndexAdapter.notifyDataSetChanged();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Straight-line distance between pointers 0 and 1. Each difference is cut to an int before
     * squaring. For example, dx 3.9 and dy 4.2 become 3 and 4, which gives 5.
     */
    int getDistance(MotionEvent ev) {
        int x = (int) (ev.getX(0) - ev.getX(1));
        int y = (int) (ev.getY(0) - ev.getY(1));
        return (int) Math.sqrt(x * x + y * y);
    }
}
