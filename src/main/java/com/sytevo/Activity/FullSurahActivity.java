/*
 * Shows one surah's ayats in a list and lets the user jump to, bookmark, copy, share and play
 * them. onCreate binds the views and attaches one shared click listener. setData then reads the
 * intent extras and posts a request, and the reply fills alFullSurah and a new FullSurahAdapter.
 * intLastSelectionPosition, set when the copy/share sheet opens, tells bookmarking and single-ayat
 * playback which row to use. Audio goes through one ExoPlayer held in a field, and a two-finger
 * pinch anywhere on the screen rescales the text and stores the size.
 */
package com.sytevo.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytevo.Adapter.FullSurahAdapter;
import com.sytevo.AppUtils.AlertDialogUtility;
import com.sytevo.AppUtils.ConnectivityDetector;
import com.sytevo.AppUtils.GlobalMethods;
import com.sytevo.AppUtils.LogM;
import com.sytevo.AppUtils.SessionManager;
import com.sytevo.BuildConfig;
import com.sytevo.Model.BookmarkModel;
import com.sytevo.Model.FullSurahModel;
import com.sytevo.Network.OnUpdateListener;
import com.sytevo.Network.PostAPI;
import com.sytevo.Network.WebField;
import com.sytevo.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The list alFullSurah is shared by the adapter, the goto dialog, bookmarking and both playback
 * paths; indexes into it are 0-based, while ayat numbers typed in or passed in the intent are
 * 1-based.
 */
public class FullSurahActivity extends AppCompatActivity {

    private ImageView ivBack, ivMenuHeader, ivSurahType;
    private TextView tvTitle, tvSurahDetails, tvTotalAyat;
    private RecyclerView rvSurahDetails;
    private LinearLayout llPlayFullSurah, llGotoAyat, llBookmarkAyat, llPlayAyat, llShareAyat, llCopyAyat;
    /**
     * Both defaults are replaced in setData by intent extras; strMakkiMadani equal to "1"
     * (ignoring case) picks the kaba drawable, and any other value picks the madni one.
     */
    private String strSuranNumber = "1", strMakkiMadani = "1";
    private List<FullSurahModel.DataBean> alFullSurah = new ArrayList<>();
    private FullSurahAdapter fullSurahAdapter;
    private BottomSheetBehavior behavior, bsbCopyShare;
    /**
     * 1-based ayat number to jump to, where 0 means none; it is filled from the intent and later
     * from the goto dialog.
     */
    private int intGotoAyat = 0;
    boolean isFromSearch = false;
    /**
     * Text of the ayat whose copy/share sheet was last opened; copy and share both send this
     * string, and it stays empty until a sheet is opened.
     */
    private String strAyatCopyForShare = "";

    /**
     * Connect and read timeouts for audio downloads, 60000 ms each, passed to every HTTP data
     * source factory.
     */
    private int DEFAULT_CONNECT_TIMEOUT_MILLIS = 60000;
    private int DEFAULT_READ_TIMEOUT_MILLIS = 60000;
    /**
     * 0-based index of the ayat last handed to openCopyShareBottomsheet; bookmarking and
     * single-ayat playback read it, so until a sheet is opened they act on the first row.
     */
    private int intLastSelectionPosition = 0;
    /**
     * Only one player exists at a time: each play call releases the old one, and onDestroy
     * releases the last.
     */
    private ExoPlayer player;

    // zoom function to zoom text

    float mRatio = 1.0f;
    /**
     * Finger spread in pixels and the ratio, both captured when the second finger lands; later
     * moves scale from these, so each move is measured against the start of the pinch.
     */
    int mBaseDist;
    float mBaseRatio;
    /**
     * Pixels of spread change per doubling: spreading 200 px further doubles the ratio, and
     * closing 200 px halves it.
     */
    static final float STEP = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_surah);
        // A pinch goes on from the size stored on another screen.
        mRatio = Math.max(1.0f, SessionManager.getZoomTextSize(this) - 18);
        // getIds must run first, because setListner attaches to the views it finds and setData
        // writes into them; setData also builds the bottom-sheet behaviors that the click handlers
        // and onBackPressed use.
        getIds();
        setListner();
        setData();
    }

    private void setData() {
        LogM.Loge("=> Surah name in english "+getIntent().getStringExtra(WebField.KEY_SURAH_NAME_IN_ENGLISH));
        strSuranNumber = getIntent().getStringExtra(WebField.REQUEST_SURA_NO);
        strMakkiMadani = getIntent().getStringExtra(WebField.KEY_MAKKI_MADANI);

        tvTitle.setText(getIntent().getStringExtra(WebField.KEY_SURAH_NAME));
        // The header is the sura number, a dot and a space, then the English name.
        tvSurahDetails.setText(getIntent().getStringExtra(WebField.REQUEST_SURA_NO)+". "
                +getIntent().getStringExtra(WebField.KEY_SURAH_NAME_IN_ENGLISH));

        isFromSearch = getIntent().getExtras().getBoolean(WebField.KEY_FROM_SEARCH_AYAT);

        // The ayat extra is optional; when present it is parsed as a 1-based number and used after
        // the list loads, if the screen was opened from a search.
        if (getIntent().getStringExtra(WebField.REQUEST_AYAT_NUMBER) != null) {
            intGotoAyat = Integer.valueOf(getIntent().getStringExtra(WebField.REQUEST_AYAT_NUMBER));
        }

        if (strMakkiMadani.equalsIgnoreCase("1")) {
            ivSurahType.setImageDrawable(getResources().getDrawable(R.drawable.kaba));
        } else {
            ivSurahType.setImageDrawable(getResources().getDrawable(R.drawable.madni));
        }

        callFullSurahAPI();

        // Both sheet behaviors are bound only after the request is sent, so nothing in this method
        // may touch them before it ends.
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottomshettGotoAyat));
        bsbCopyShare = BottomSheetBehavior.from(findViewById(R.id.bottomsheetCopyShare));
    }

    private void callFullSurahAPI() {
        try {
            // With no connection an alert is shown and no request is made; the list stays empty,
            // and the play actions skip themselves because they check its size.
            if (ConnectivityDetector.isConnectingToInternet(FullSurahActivity.this)) {
                JSONObject jsObj = new JSONObject();
                // The request body has three fields: the full-surah mode, the language id from the
                // session and the sura number from the intent.
                jsObj.put(WebField.REQUEST_MODE, WebField.REQUEST_FULL_SURAH);
                jsObj.put(WebField.REQUEST_LANGUAGE, SessionManager.getPreferSpeechLangId(FullSurahActivity.this));
                jsObj.put(WebField.REQUEST_SURA_NO, strSuranNumber);

                PostAPI mPostAPI = new PostAPI(FullSurahActivity.this, jsObj, BuildConfig.BASE_URL, 1, new OnUpdateListener() {
                    @Override
                    public void onUpdateComplete(JSONObject result, boolean isSuccessful) {
                        // A failed call leaves the screen as it was; nothing is shown to the user
                        // here.
                        if (isSuccessful) {
                            try {
                                // Parsing happens before clear, so if Gson throws, the earlier
                                // list is kept and the exception is only printed.
                                FullSurahModel fullSurahModel = new Gson().fromJson(result.toString(), FullSurahModel.class);
                                alFullSurah.clear();

                                alFullSurah.addAll(fullSurahModel.getData());
                                // A new adapter and layout manager are set on each reply, and the
                                // header count is the number of rows received, e.g. 7 rows gives
                                // "Ayats: 7".
                                fullSurahAdapter = new FullSurahAdapter(FullSurahActivity.this, alFullSurah);
                                rvSurahDetails.setLayoutManager(new LinearLayoutManager(FullSurahActivity.this));
                                rvSurahDetails.setAdapter(fullSurahAdapter);
                                tvTotalAyat.setText("Ayats: " + alFullSurah.size());

                                // Only a search launch highlights and scrolls; ayat 5 marks index
                                // 4 and scrolls there.
                                if (isFromSearch && intGotoAyat > 0) {
                                    alFullSurah.get(intGotoAyat - 1).setSelected(true);
                                    fullSurahAdapter.notifyDataSetChanged();
                                    rvSurahDetails.getLayoutManager().scrollToPosition(intGotoAyat - 1);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
                mPostAPI.execute();
            } else {
                AlertDialogUtility.showInternetAlert(FullSurahActivity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setListner() {
        try {
            ivBack.setOnClickListener(onClickListener);
            ivMenuHeader.setOnClickListener(onClickListener);
            llGotoAyat.setOnClickListener(onClickListener);
            llPlayFullSurah.setOnClickListener(onClickListener);
            llBookmarkAyat.setOnClickListener(onClickListener);
            llPlayAyat.setOnClickListener(onClickListener);
            llShareAyat.setOnClickListener(onClickListener);
            llCopyAyat.setOnClickListener(onClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first; only the positive button builds a BookmarkModel from the row at
     * intLastSelectionPosition and hands it to SessionManager.
     */
    private void saveBookMark() {
        AlertDialogUtility.showConfirmAlert(FullSurahActivity.this, getString(R.string.bookmark_this_ayat), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BookmarkModel bookmarkModel = new BookmarkModel(
                        alFullSurah.get(intLastSelectionPosition).getSura(),
                        alFullSurah.get(intLastSelectionPosition).getAya(),
                        alFullSurah.get(intLastSelectionPosition).getMakkimadani(),
                        alFullSurah.get(intLastSelectionPosition).getSuraName(),
                        alFullSurah.get(intLastSelectionPosition).getSuranameenglish()
                );
                SessionManager.saveBookMark(FullSurahActivity.this, bookmarkModel);
            }
        });
    }

    //================ open copy/share bottom sheet
    public void openCopyShareBottomsheet(String strText, int intAyatPosition) {
        // Public, so it can be called from outside this activity; it records the text and the
        // 0-based index that the copy, share, bookmark and play-ayat actions later read.
        strAyatCopyForShare = strText;
        bsbCopyShare.setState(BottomSheetBehavior.STATE_EXPANDED);
        intLastSelectionPosition = intAyatPosition;
    }

    //============ show go to ayat dialog
    private void showAyatDialog() {
        final Dialog dialog = new Dialog(FullSurahActivity.this);
        dialog.setContentView(R.layout.dialog_go_to_ayat);
        // Full width, content height and a transparent window background, so only the layout's own
        // drawing shows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText edtAyatNumber = dialog.findViewById(R.id.edtAyatNumber);
        RelativeLayout rlGo = dialog.findViewById(R.id.rlGo);
        RelativeLayout rlCancel = dialog.findViewById(R.id.rlCancel);

        dialog.show();

        rlGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ayatNumber;
                try {
                    ayatNumber = Integer.parseInt(edtAyatNumber.getText().toString().trim());
                } catch (NumberFormatException ex) {
                    // empty or non-numeric input is treated as out of range
                    ayatNumber = 0;
                }
                // The parsed number is stored even when out of range; valid values run from 1 to
                // the list size. With 7 ayats, 7 scrolls to index 6, while 8, 0 or blank shows a
                // toast. The dialog stays open after Go; only Cancel dismisses it.
                intGotoAyat = ayatNumber;
                if (intGotoAyat > 0 && intGotoAyat <= alFullSurah.size()) {
                    // The highlight follows the jump only on a search launch; the old highlight is
                    // cleared first so that one row stays marked.
                    if (isFromSearch) {
                        resetAyatSelection();
                        alFullSurah.get(intGotoAyat - 1).setSelected(true);
                        fullSurahAdapter.notifyDataSetChanged();
                    }
                    rvSurahDetails.getLayoutManager().scrollToPosition(intGotoAyat - 1);
                } else {
                    AlertDialogUtility.showToast(FullSurahActivity.this, getString(R.string.enter_in_range));
                }
            }
        });

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unmarks every row; callers must notify the adapter for the change to show.
     */
    private void resetAyatSelection() {
        for (int i = 0; i < alFullSurah.size(); i++) {
            alFullSurah.get(i).setSelected(false);
        }
    }

    private void getIds() {
        try {
            ivBack = findViewById(R.id.ivBack);
            ivMenuHeader = findViewById(R.id.ivMenuHeader);
            ivSurahType = findViewById(R.id.ivSurahType);
            tvTitle = findViewById(R.id.tvTitle);
            tvSurahDetails = findViewById(R.id.tvSurahDetails);
            tvTotalAyat = findViewById(R.id.tvTotalAyat);
            rvSurahDetails = findViewById(R.id.rvSurahDetails);

            llPlayFullSurah = findViewById(R.id.llPlayFullSurah);
            llGotoAyat = findViewById(R.id.llGotoAyat);
            llBookmarkAyat = findViewById(R.id.llBookmarkAyat);
            llPlayAyat = findViewById(R.id.llPlayAyat);
            llShareAyat = findViewById(R.id.llShareAyat);
            llCopyAyat = findViewById(R.id.llCopyAyat);

            setSupportActionBar(findViewById(R.id.tbFullSurah));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so setListner
     * finds this non-null. One handler serves all eight clickable views by switching on the view
     * id; any exception is printed and swallowed.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.ivBack:
                        finish();
                        break;

                    case R.id.ivMenuHeader:
                        // The header menu opens the goto/play sheet; choosing full playback
                        // collapses it again.
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;

                    case R.id.llGotoAyat:
                        showAyatDialog();
                        break;

                    case R.id.llPlayFullSurah:
                        if (alFullSurah.size() > 0) {
                            playFullSurah();
                        }
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;

                    case R.id.llBookmarkAyat:
                        // The sheet is collapsed before the confirm dialog shows.
                        bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        saveBookMark();
                        break;

                    case R.id.llPlayAyat: {
                        // Both play actions skip when the list is empty, which also covers the
                        // case where the request never succeeded.
                        if (alFullSurah.size() > 0) {
                            playAudioFile();
                        }
                        bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    break;

                    case R.id.llShareAyat:
                        // Share and copy send strAyatCopyForShare as plain text, then close the
                        // sheet.
                        GlobalMethods.ShareClass.shareTextToFriend(FullSurahActivity.this, "text/plain", getResources().getString(R.string.share_to_friend),
                                strAyatCopyForShare);
                        bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;

                    case R.id.llCopyAyat:
                        GlobalMethods.getCopyToClipBoard(FullSurahActivity.this, strAyatCopyForShare);
                        bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private void playAudioFile() {
        // The URL is the base audio URL, then the formatted sura and the formatted ayat of the
        // selected row, then ".mp3"; playFullSurah builds the same pattern for each row.
        String strPlayUrl = BuildConfig.PLAY_AUDIO_URL +
                GlobalMethods.formatedStringForPlay(alFullSurah.get(intLastSelectionPosition).getSura()) +
                GlobalMethods.formatedStringForPlay(alFullSurah.get(intLastSelectionPosition).getAya()) + ".mp3";

        LogM.Loge("=> fullUrl " + strPlayUrl);

        // The bandwidth meter feeds the adaptive track selector given to the player.
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        String userAgent = Util.getUserAgent(this, "tesing demo");

        // Arguments: the user agent, no transfer listener, 60 s connect and read timeouts, and
        // true to follow redirects between http and https.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(
                userAgent,
                null, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS, true);

        // Wraps the HTTP factory so non-network URIs are also handled; no listener is passed.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(
                this,
                null, defaultHttpDataSourceFactory);

        ProgressiveMediaSource extractorMediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                .createMediaSource(Uri.parse(strPlayUrl));
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // A new player instance replaces the one before on every call.
        if (player != null) {
            player.release();
        }
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        player.prepare(extractorMediaSource);
        // Playback starts as soon as the source is ready, with no further call needed.
        player.setPlayWhenReady(true);
    }

    /**
     * Plays every loaded ayah in order, from the same URLs as playAudioFile.
     */
    private void playFullSurah() {
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(this, "tesing demo"), null, DEFAULT_CONNECT_TIMEOUT_MILLIS, DEFAULT_READ_TIMEOUT_MILLIS, true);
        ProgressiveMediaSource.Factory ayatSourceFactory = new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(this, null, defaultHttpDataSourceFactory));
        // One source per loaded row, in list order; with 7 rows, indexes 0 to 6 each get their own
        // URL.
        MediaSource[] ayatSources = new MediaSource[alFullSurah.size()];
        for (int i = 0; i < ayatSources.length; i++) {
            ayatSources[i] = ayatSourceFactory.createMediaSource(Uri.parse(BuildConfig.PLAY_AUDIO_URL
                    + GlobalMethods.formatedStringForPlay(alFullSurah.get(i).getSura())
                    + GlobalMethods.formatedStringForPlay(alFullSurah.get(i).getAya()) + ".mp3"));
        }
        if (player != null) {
            player.release();
        }
        player = ExoPlayerFactory.newSimpleInstance(this,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
        // ConcatenatingMediaSource plays the sources back to back as one timeline, so the player
        // moves to the next ayat on its own.
        player.prepare(new ConcatenatingMediaSource(ayatSources));
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the last player so its resources and network loads stop with the screen.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open copy/share sheet; only a second press, or one made with that
        // sheet closed, ends the activity. The goto sheet is not checked.
        if (bsbCopyShare.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs for every touch on the activity before any child view and always passes the event
        // on, so the list still scrolls during a pinch. Only events with exactly two pointers
        // count.
        if (event.getPointerCount() == 2) {
            int action = event.getAction();
            // ACTION_MASK strips the pointer index bits, so a second finger going down is
            // recognised whatever index it has.
            int pureaction = action & MotionEvent.ACTION_MASK;
            if (pureaction == MotionEvent.ACTION_POINTER_DOWN) {
                mBaseDist = getDistance(event);
                mBaseRatio = mRatio;
            } else {
                // Example: with a base spread of 100, a base ratio of 3 and a spread now of 300,
                // delta is 1, multi is 2 and the ratio becomes 6, stored as 24. Closing to a
                // spread of 0 gives delta -0.5 and a ratio of about 2.12.
                float delta = (getDistance(event) - mBaseDist) / STEP;
                float multi = (float) Math.pow(2, delta);
                // Clamped to 0.1..1024. The stored value is the integer part plus 18, which
                // onCreate turns back into at least 1, so a ratio of 0.5 is saved as 18 and
                // reopens at 1.
                mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                // Saved and redrawn on every move, not just at the end of the pinch.
                SessionManager.saveZoomTextSize(this, (int) mRatio + 18);
                if (fullSurahAdapter != null) {
                    fullSurahAdapter.notifyDataSetChanged();
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Straight-line spread between pointers 0 and 1, truncated to whole pixels: dx 30 and dy 40
     * give 50.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }
}
