/*
 * Runs the ayat search screen. The user fills the search box by typing with the system keyboard,
 * by typing with a custom Arabic keyboard, or by speech recognition, and the search posts that
 * text with the stored language id. The language list loads once at start; each successful search
 * replaces the shared result list and shows the match count. Picking a result through
 * openCopyShareBottomsheet records its text and position, which the bookmark, play, share and copy
 * actions of the bottom sheet then read. A two-finger pinch anywhere on the screen rescales a
 * ratio, stores it as a text size and refreshes the result list.
 */
package com.sytevo.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytevo.Adapter.LangAdapter;
import com.sytevo.Adapter.SearchAyatAdapter;
import com.sytevo.AppUtils.AlertDialogUtility;
import com.sytevo.AppUtils.ConnectivityDetector;
import com.sytevo.AppUtils.CustomKeyboardView;
import com.sytevo.AppUtils.GlobalMethods;
import com.sytevo.AppUtils.LogM;
import com.sytevo.AppUtils.SessionManager;
import com.sytevo.BuildConfig;
import com.sytevo.Dao.MainActivityDao;
import com.sytevo.Model.BookmarkModel;
import com.sytevo.Model.LangModel;
import com.sytevo.Model.SearchAyatModel;
import com.sytevo.Network.OnUpdateListener;
import com.sytevo.Network.PostAPI;
import com.sytevo.Network.WebField;
import com.sytevo.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Takes the record-audio permission callbacks so that dictation can go on once permission is
 * granted; onTouch only returns false.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, View.OnTouchListener {

    /**
     * Passed to startSpeak as the request code, and onActivityResult handles only results that
     * come back under this code.
     */
    public static final int REQ_CODE_SPEECH_INPUT = 1;
    /**
     * Tags the record-audio permission request; onPermissionsGranted starts dictation only for
     * this code.
     */
    private final int RC_RECORD_VOICE = 13;
    private MainActivityDao mainActivityDao = new MainActivityDao();
    /**
     * Distance in pixels between the two fingers when the second one touched down; each later move
     * measures against it.
     */
    int mBaseDist;
    /**
     * Value of mRatio when the pinch began; each move scales this base, not the running value, so
     * errors do not build up.
     */
    float mBaseRatio;
    /**
     * onResume sets it from the stored size, at least 1, so a pinch goes on from the size the
     * screen shows; with nothing stored the first pinch measures from a stored size of 19.
     */
    float mRatio = 1.0f;
    /**
     * Pixels of finger-distance change per doubling. delta = (distance - base) / 200 and the scale
     * is 2^delta, so 200 px wider doubles the ratio and 200 px narrower halves it.
     */
    static final float STEP = 200;
    private Keyboard mKeyboard;

    private TextToSpeech textToSpeech;
    /**
     * Selection end saved just before dictated text goes in; Undo puts the cursor back here.
     */
    private int intLastCursonPositon = 0;
    /**
     * Field text saved when a dictation result arrives; the Undo snackbar restores it.
     */
    private String strUndoString = "";

    private ImageView ivBookmark, ivQuranIndex, ivMic, ivKeyBoard, ivSearch, ivClearText, ivHideBottomSheet;
    private EditText edtSearchAyat;
    private RelativeLayout rlChooseLang;
    private TextView tvSelectedLang, tvTotalMatch;
    private RecyclerView rvAyatList, rvLangList;
    private SearchAyatAdapter searchAyatAdapter;
    private BottomSheetBehavior bsbLanguags, bsbCopyShare;
    private CoordinatorLayout rlHomeRoot;
    private CustomKeyboardView keyboardView;
    private static MediaPlayer mediaPlayer;
    /**
     * At most one player at a time: playAudioFile releases the old one before building a new one,
     * and onDestroy releases the last one.
     */
    private ExoPlayer exoPlayer;
    private LinearLayout llBookmarkAyat, llPlayAyat, llShareAyat, llCopyAyat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be looked up first, because setListner and setData both use the fields that
        // getIds fills.
        getIds();
        setListner();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Inverse of what dispatchTouchEvent saves (ratio + 18). A stored 24 gives 6, and a stored
        // 18 or less gives the floor of 1.
        mRatio = Math.max(1.0f, SessionManager.getZoomTextSize(this) - 18);
        // Stays null until the first search succeeds; after that, redrawing picks up a text size
        // changed on another screen.
        if (searchAyatAdapter != null) {
            searchAyatAdapter.notifyDataSetChanged();
        }
    }

    private void setData() {
        // One try covers every step, so a failure in any step skips the steps after it, including
        // attaching the bottom sheets.
        try {
            mKeyboard = new Keyboard(this, R.xml.arabic);
            tvSelectedLang.setText(SessionManager.getPreferSpeechLangName(this));
            callLoadLngList();
            bsbLanguags = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLang));
            bsbCopyShare = BottomSheetBehavior.from(findViewById(R.id.bottomsheetCopyShare));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the audio URL from the base address, the formatted sura number, the formatted aya
     * number and ".mp3", for the result at intLastSelectionPosition. The caller checks that the
     * list is not empty.
     */
    private void playAudioFile() {
        String strUrl = BuildConfig.PLAY_AUDIO_URL + GlobalMethods.formatedStringForPlay(alSearchAyat.get(intLastSelectionPosition).getSura())
                + GlobalMethods.formatedStringForPlay(alSearchAyat.get(intLastSelectionPosition).getAya()) + ".mp3";

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        String userAgent = Util.getUserAgent(this, "tesing demo");
        // HTTP source with 60-second connect and read timeouts and cross-protocol redirects
        // allowed (the final true). The default factory wraps it, and a progressive source streams
        // the single file.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null,
                DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DEFAULT_READ_TIMEOUT_MILLIS,
                true);
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, null, dataSourceFactory);
        MediaSource audioSource = new ProgressiveMediaSource.Factory(factory).createMediaSource((Uri.parse(strUrl)));

        //Create the player, in place of the one before
        if (exoPlayer != null) {
            // Releasing first stops any ayat still playing and frees its resources before the
            // field is overwritten.
            exoPlayer.release();
        }
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
        exoPlayer.prepare(audioSource);
        // Playback starts as soon as the source is prepared.
        exoPlayer.setPlayWhenReady(true);

    }

    /**
     * Both timeouts are in milliseconds, so 60000 is 60 seconds.
     */
    private int DEFAULT_CONNECT_TIMEOUT_MILLIS = 60000;
    private int DEFAULT_READ_TIMEOUT_MILLIS = 60000;


    /*Load All Languages of Api*/
    private void callLoadLngList() {
        try {
            if (ConnectivityDetector.isConnectingToInternet(this)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(WebField.REQUEST_MODE, WebField.REQUEST_GET_LANGU_LIST);

                PostAPI mPostAPI = new PostAPI(this, jsonObject, "http://vps.backend.example/api/apps/stt/sp_getdata", 0,
                        new OnUpdateListener() {
                            @Override
                            public void onUpdateComplete(JSONObject jsonData, boolean isSuccess) {
                                if (isSuccess) {
                                    try {
                                        LangModel mLangModel = new Gson().fromJson(jsonData.toString(), LangModel.class);
                                        // Clearing before adding replaces the entries instead of
                                        // appending, so a second load leaves no duplicates.
                                        alLangList.clear();
                                        alLangList.addAll(mLangModel.getData());
                                        langAdapter = new LangAdapter(MainActivity.this, alLangList);
                                        rvLangList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                                        rvLangList.setAdapter(langAdapter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                mPostAPI.execute();
            } else {
                AlertDialogUtility.showInternetAlert(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private LangAdapter langAdapter;

    /**
     * Stores the chosen name and id, and callSearchAyat sends that id. If the box holds non-blank
     * text, performClick reruns the search through the same click path, so the results switch to
     * the new language.
     */
    public void setLanguage(String langName, String intLangId) {
        tvSelectedLang.setText(langName);
        SessionManager.setPreferSpeechLangName(this, langName);
        SessionManager.setPreferSpeechLangId(this, intLangId);
        bsbLanguags.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (edtSearchAyat.getText().toString().trim().length() > 0) {
            ivSearch.performClick();
        }
    }

    /**
     * Every clickable view shares one listener that switches on the view id, so a new button also
     * needs a case there.
     */
    private void setListner() {
        try {
            ivBookmark.setOnClickListener(onClickListener);
            ivMic.setOnClickListener(onClickListener);
            rlChooseLang.setOnClickListener(onClickListener);
            ivHideBottomSheet.setOnClickListener(onClickListener);
            ivSearch.setOnClickListener(onClickListener);
            ivQuranIndex.setOnClickListener(onClickListener);
            ivClearText.setOnClickListener(onClickListener);
            ivKeyBoard.setOnClickListener(onClickListener);
            llBookmarkAyat.setOnClickListener(onClickListener);
            llPlayAyat.setOnClickListener(onClickListener);
            llShareAyat.setOnClickListener(onClickListener);
            llCopyAyat.setOnClickListener(onClickListener);
            edtSearchAyat.setOnClickListener(onClickListener);


            edtSearchAyat.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear button shows only while the field has text: typing "a" shows it,
                    // and deleting the last character hides it again.
                    if (s.length() == 0) {
                        ivClearText.setVisibility(View.GONE);
                    } else {
                        ivClearText.setVisibility(View.VISIBLE);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is saved until the user confirms. The bookmark is then built from the result at
     * intLastSelectionPosition as it stands at that moment.
     */
    private void saveBookMark() {
        AlertDialogUtility.showConfirmAlert(this, getString(R.string.bookmark_this_ayat), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BookmarkModel bookmarkModel = new BookmarkModel(alSearchAyat.get(intLastSelectionPosition).getSura(), alSearchAyat.get(intLastSelectionPosition).getAya(),
                        alSearchAyat.get(intLastSelectionPosition).getMakkimadani(), alSearchAyat.get(intLastSelectionPosition).getSuraName(),
                        alSearchAyat.get(intLastSelectionPosition).getSuranameenglish());
                // Stored through SessionManager; ivBookmark later reads it back to open the full
                // surah.
                SessionManager.saveBookMark(MainActivity.this, bookmarkModel);
            }
        });
    }


    /**
     * Each extra is read from the stored bookmark, so the caller must first check that one exists,
     * as the ivBookmark case does. The last extra marks the launch as coming from search.
     */
    private void redirectToFullSurah() {
        Intent mIntent = new Intent(this, FullSurahActivity.class);
        mIntent.putExtra(WebField.REQUEST_SURA_NO, SessionManager.getBookMark(this).getSuraNo());
        mIntent.putExtra(WebField.KEY_MAKKI_MADANI, SessionManager.getBookMark(this).getMakkimadani());
        mIntent.putExtra(WebField.KEY_SURAH_NAME, SessionManager.getBookMark(this).getSurahName());
        mIntent.putExtra(WebField.KEY_SURAH_NAME_IN_ENGLISH, SessionManager.getBookMark(this).getSurahNameInEnglish());
        mIntent.putExtra(WebField.REQUEST_AYAT_NUMBER, SessionManager.getBookMark(this).getAyat_number());
        mIntent.putExtra(WebField.KEY_FROM_SEARCH_AYAT, true);
        startActivity(mIntent);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The whole switch sits inside one try, so an exception in any action is printed and
            // the screen stays open.
            try {
                switch (v.getId()) {
                    case R.id.ivBookmark:
                        if (SessionManager.getBookMark(MainActivity.this) != null) {
                            redirectToFullSurah();
                        } else {
                            GlobalMethods.showToast(MainActivity.this, getString(R.string.no_bookmark_found));
                        }
                        break;
                    case R.id.ivQuranIndex:
                        Intent mIntent = new Intent(MainActivity.this, QuranIndexActivity.class);
                        startActivity(mIntent);
                        break;
                    case R.id.ivClearText:
                        edtSearchAyat.setText("");
                        break;
                    case R.id.ivKeyBoard:
                        // The system keyboard is hidden first so it never shows at the same time
                        // as the custom one.
                        GlobalMethods.hideKeyBoard(MainActivity.this, edtSearchAyat);
                        if (keyboardView.getVisibility() == View.VISIBLE) {
                            keyboardView.setVisibility(View.GONE);
                        } else {
                            openKeyboard();
                        }
                        break;
                    case R.id.ivHideBottomSheet:
                        bsbLanguags.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    case R.id.edtSearchAyat:
                        // Tapping the field hides the custom keyboard, which leaves room for the
                        // system one.
                        if (keyboardView.getVisibility() == View.VISIBLE) {
                            keyboardView.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.ivMic:
                        // The box is cleared before dictation, so the undo text saved when the
                        // result arrives is normally empty and Undo returns to a blank box.
                        edtSearchAyat.setText("");
                        startSpeech();
                        break;
                    case R.id.rlChooseLang:
                        GlobalMethods.hideKeyBoard(MainActivity.this, edtSearchAyat);
                        keyboardView.setVisibility(View.GONE);
                        bsbLanguags.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;

                    case R.id.ivSearch:
                        // Blank or whitespace-only text does nothing. Otherwise both keyboards are
                        // hidden before the request is sent.
                        if (!edtSearchAyat.getText().toString().trim().equalsIgnoreCase("")) {
                            GlobalMethods.hideKeyBoard(MainActivity.this, edtSearchAyat);
                            keyboardView.setVisibility(View.GONE);
                            callSearchAyat();
                        }
                        break;

                    case R.id.llBookmarkAyat:
                        bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        saveBookMark();
                        break;

                    case R.id.llPlayAyat:
                        // Play needs at least one result, because playAudioFile indexes the list.
                        if (alSearchAyat.size() > 0) {
                            playAudioFile();
                        }
                        bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;

                    case R.id.llShareAyat:
                        String msg_title = getResources().getString(R.string.share_to_friend);
                        // Share and copy both use the text stored by openCopyShareBottomsheet;
                        // before any result is picked, that text is empty.
                        GlobalMethods.ShareClass.shareTextToFriend(MainActivity.this, "text/plain", msg_title, strAyatCopyForShare);
                        bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    case R.id.llCopyAyat:
                        GlobalMethods.getCopyToClipBoard(MainActivity.this, strAyatCopyForShare);
                        bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void openKeyboard() {
        // Must run before the view is made visible, because the animation plays only while the
        // keyboard is still GONE.
        showKeyboardWithAnimation();
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setKeyboard(mKeyboard);
        // A new listener is attached on each open, bound to the search box and this keyboard view.
        keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, edtSearchAyat, keyboardView));
    }

    /**
     * The same list object is cleared and refilled by each search, so intLastSelectionPosition
     * always indexes the current results.
     */
    private List<SearchAyatModel.DataBean> alSearchAyat = new ArrayList<>();
    private List<LangModel.DataBean> alLangList = new ArrayList<>();


    /**
     * The body carries the search mode, the stored language id and a JSON array holding one object
     * with the untrimmed box text. It is sent only when a connection is detected, and only a
     * successful reply changes the screen.
     */
    private void callSearchAyat() {
        try {
            if (ConnectivityDetector.isConnectingToInternet(this)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(WebField.REQUEST_MODE, WebField.REQUEST_SEARCH_QURAN);
                jsonObject.put(WebField.REQUEST_LANGUAGE, SessionManager.getPreferSpeechLangId(this));

                JSONArray mJsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                object.put(WebField.REQUEST_AYAT, edtSearchAyat.getText().toString());
                mJsonArray.put(object);
                jsonObject.put(WebField.REQUEST_PARAJSON_STRING, mJsonArray);

                PostAPI mPostAPI = new PostAPI(this, jsonObject, "http://vps.backend.example/api/apps/stt/sp_getdata", 1,
                        new OnUpdateListener() {
                            @Override
                            public void onUpdateComplete(JSONObject jsonData, boolean isSuccess) {
                                if (isSuccess) {
                                    try {
                                        SearchAyatModel mSearchAyatModel = new Gson().fromJson(jsonData.toString(), SearchAyatModel.class);
                                        alSearchAyat.clear();
                                        alSearchAyat.addAll(mSearchAyatModel.getData());

                                        /*Initialize Recyclerview*/
                                        searchAyatAdapter = new SearchAyatAdapter(MainActivity.this, alSearchAyat);
                                        rvAyatList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                                        rvAyatList.setAdapter(searchAyatAdapter);


                                        // With three results the label reads the total_match
                                        // string, a colon and 3; with none it is hidden.
                                        if (alSearchAyat.size() > 0) {
                                            tvTotalMatch.setVisibility(View.VISIBLE);
                                            tvTotalMatch.setText(getResources().getString(R.string.total_match) + ": " + alSearchAyat.size());
                                        } else {
                                            tvTotalMatch.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                mPostAPI.execute();
            } else {
                AlertDialogUtility.showInternetAlert(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getIds() {
        try {
            ivBookmark = findViewById(R.id.ivBookmark);
            keyboardView = findViewById(R.id.keyboardView);
            tvTotalMatch = findViewById(R.id.tvTotalMatch);
            ivQuranIndex = findViewById(R.id.ivQuranIndex);
            tvSelectedLang = findViewById(R.id.tvSelectedLang);
            rlHomeRoot = findViewById(R.id.rlHomeRoot);
            ivMic = findViewById(R.id.ivMic);
            ivKeyBoard = findViewById(R.id.ivKeyBoard);
            ivSearch = findViewById(R.id.ivSearch);
            edtSearchAyat = findViewById(R.id.edtSearchAyat);
            rvAyatList = findViewById(R.id.rvAyatList);
            rvLangList = findViewById(R.id.rvLangList);
            rlChooseLang = findViewById(R.id.rlChooseLang);
            ivHideBottomSheet = findViewById(R.id.ivHideBottomSheet);
            ivClearText = findViewById(R.id.ivClearText);
            /*Bottom Sheet*/
            llBookmarkAyat = findViewById(R.id.llBookmarkAyat);
            llPlayAyat = findViewById(R.id.llPlayAyat);
            llShareAyat = findViewById(R.id.llShareAyat);
            llCopyAyat = findViewById(R.id.llCopyAyat);


            // The layout's toolbar becomes the action bar.
            Toolbar mToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == RC_RECORD_VOICE) {
            try {
                // Continues the dictation that startSpeech could not start without permission.
                mainActivityDao.startSpeak(this, REQ_CODE_SPEECH_INPUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A denial does nothing; the next mic tap checks again and asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    private boolean hasRecordPermission() {
        // Always check for permission using  #hasPermissions as multiple Permissions could be revoked any time.
        return EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every event to the normal view handling.
        return false;
    }

    // Start Speech to text
    private void startSpeech() {
        // With permission granted, dictation starts at once. Otherwise the request shows the
        // record_permission rationale, and onPermissionsGranted continues after a grant.
        if (hasRecordPermission()) {
            mainActivityDao.startSpeak(this, REQ_CODE_SPEECH_INPUT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.record_permission), RC_RECORD_VOICE, Manifest.permission.RECORD_AUDIO);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Results are taken only when recognition succeeded and returned data; a cancelled
                // recognizer changes nothing.
                if (resultCode == RESULT_OK && null != data) {
                    try {
                        // Saved before insertion so that Undo can restore the text from before the
                        // dictation.
                        strUndoString = edtSearchAyat.getText().toString();
                        setTextToEditText(data);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /*Methods for Vice to Input*/

    // Replace New Input Text  with Selection value
    private void replaceNewTextToSelectedText(List<String> resultData) {
        // Only a selection longer than one character is replaced, and it is replaced with the
        // first recognizer result. Selecting "abc" and saying "xyz" gives "xyz"; a one-character
        // selection is left as it is.
        int intStartSelection = edtSearchAyat.getSelectionStart();
        int intEndSelection = edtSearchAyat.getSelectionEnd();
        String missingSelectedText = edtSearchAyat.getText().toString().substring(intStartSelection, intEndSelection);
        if (missingSelectedText.length() > 1) {
            edtSearchAyat.getText().replace(intStartSelection, intEndSelection, resultData.get(0));
        }
    }

    // Set New Text to Edit Text as String Previous Result Value
    private void setNewTextToEdittext(List<String> resultData, int intWholeEditTextLength, String strPreviousEnterString) {
        // The argument is the one character before the cursor. The pattern matches empty or
        // whitespace, so the flag is true right after a space.
        boolean isFirstNotTouch = strPreviousEnterString.matches("^\\s*$");
        String strResultForInput = resultData.get(0);
        String strEdittextValue = edtSearchAyat.getText().toString().trim();
        // If the trimmed text ends with ".", the result's first letter is upper-cased: "Hi." plus
        // "there" inserts "There".
        if (strEdittextValue.substring(strEdittextValue.length() - 1).equalsIgnoreCase(".")) {
            strResultForInput = strResultForInput.substring(0, 1).toUpperCase() + strResultForInput.substring(1);
        }
        setNewTextToEdittextData(isFirstNotTouch, strResultForInput, intWholeEditTextLength);

    }

    // Methods for Data Manipulation for Previous String Value Logic and Set to Edittext
    private void setNewTextToEdittextData(boolean isFirstTouchNotStart, String strResultForInput, int intWholeEditTextLength) {
        // Spacing depends on where the cursor is. After a space, the result gets a trailing space.
        // Inside the text, it gets a leading space. At the end, it gets both: "hello" with the
        // cursor at 5 plus "world" gives "hello world ".
        if (isFirstTouchNotStart) {
            strResultForInput = strResultForInput + WHITE_SPACE;
            edtSearchAyat.getText().insert(getCursorPosition(), strResultForInput);
        } else if (getCursorPosition() < intWholeEditTextLength) {
            strResultForInput = WHITE_SPACE + strResultForInput;
            edtSearchAyat.getText().insert(getCursorPosition(), strResultForInput);
        } else {
            strResultForInput = WHITE_SPACE + strResultForInput + WHITE_SPACE;
            edtSearchAyat.getText().insert(getCursorPosition(), strResultForInput);
        }
    }

    private String WHITE_SPACE = " ";

    // Set Edittext value a main Voice Input From Speake
    private void setTextToEditText(Intent data) {
        List<String> resultData = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        int intStartSelection = edtSearchAyat.getSelectionStart();
        int intEndSelection = edtSearchAyat.getSelectionEnd();
        // Selection end before any change; showUndoOption moves the cursor back to it.
        intLastCursonPositon = intEndSelection;
        String strWholeEditeTextValue = edtSearchAyat.getText().toString();

        String strResultData = String.valueOf(resultData.get(0).length());
        // The undo snackbar appears unless the old text already equals the result, ignoring case.
        if (!strUndoString.equalsIgnoreCase(resultData.get(0))) {
            showUndoOption();
        }

        String missingSelectedText = edtSearchAyat.getText().toString().substring(intStartSelection, intEndSelection);
        if (getCursorPosition() != 0) {
            if (missingSelectedText.length() > 1) {
                replaceNewTextToSelectedText(resultData);
            } else {
                // Passes the character just before the cursor, so setNewTextToEdittext can tell
                // whether a space is already there.
                setNewTextToEdittext(resultData, strWholeEditeTextValue.length(), edtSearchAyat.getText().toString().substring(getCursorPosition() - 1, getCursorPosition()));
            }
        } else {
            if (missingSelectedText.length() > 1) {
                replaceNewTextToSelectedText(resultData);
                LogM.Loge("=> If condition ");
            } else {
                // At position 0 there is no preceding text, so the result is only capitalized and
                // goes in with no spaces: "abc" is inserted as "Abc".
                String setNewResultForInpiu = resultData.get(0);
                setNewResultForInpiu = setNewResultForInpiu.substring(0, 1).toUpperCase() + setNewResultForInpiu.substring(1);
                LogM.Loge("=> Else condition " + setNewResultForInpiu);
                edtSearchAyat.getText().insert(getCursorPosition(), setNewResultForInpiu);
            }
        }


    }

    //Get Current Position of Cursors
    private int getCursorPosition() {
        // With a selection this is its start, not its end.
        return edtSearchAyat.getSelectionStart();
    }


    private void showUndoOption() {
        // On Undo the text saved before the dictation is restored and the cursor goes back to
        // where it was.
        GlobalMethods.showSnacBarkWithConfirmation(this, rlHomeRoot, getResources().getString(R.string.undo_last_dictation), getResources().getString(R.string.undo), new GlobalMethods.SnackBarListner() {
            @Override
            public void onClicked(boolean isClick) {
                edtSearchAyat.setText("");
                edtSearchAyat.setText(strUndoString);
                edtSearchAyat.setSelection(intLastCursonPositon);
            }
        });

    }


    /**
     * Key handler for the custom Arabic keyboard. It writes straight into the EditText and the
     * keyboard view given at construction.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

        private Activity mTargetActivity;
        EditText editText;
        CustomKeyboardView displayKeyboardView;

        public BasicOnKeyboardActionListener(Activity targetActivity, EditText editText, CustomKeyboardView displayKeyboardView) {
            this.mTargetActivity = targetActivity;
            this.editText = editText;
            this.displayKeyboardView = displayKeyboardView;
        }


        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            switch (primaryCode) {
                // Delete is turned into a synthetic ACTION_DOWN key event sent through the
                // activity, so the focused field deletes a character as it would for a hardware
                // key.
                case KeyEvent.KEYCODE_DEL:
                    long eventTime = java.lang.System.currentTimeMillis();
                    KeyEvent ke = new KeyEvent(eventTime,
                            eventTime,
                            KeyEvent.ACTION_DOWN,
                            primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    mTargetActivity.dispatchKeyEvent(ke);
                    break;
                default:
                    // Any other key code reloads a fresh Arabic layout into the view.
                    displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.arabic));
                    break;
            }

        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {

            // Text is inserted at the selection end. The field is split there, and the new text
            // goes between the two parts.
            int startSelection = editText.getSelectionEnd();
            String beforeEditText = editText.getText().toString();
            String afterEditText = "";
            // When the cursor is at the end, the whole text stays as the part before and the part
            // after stays empty.
            if (startSelection < beforeEditText.length()) {
                beforeEditText = beforeEditText.substring(0, startSelection);
                afterEditText = editText.getText().toString().substring(startSelection);
            }
            beforeEditText = beforeEditText + text + afterEditText;
            editText.setText(beforeEditText);

            // The cursor moves forward by exactly one, which fits single-character keys: "abc"
            // with the cursor at 1 plus "x" gives "axbc" with the cursor at 2.
            editText.setSelection(startSelection + 1);

        }


        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }

    }


    /**
     * Records the chosen result's text and list position for share, copy, play and bookmark,
     * closes the language sheet and opens the action sheet.
     */
    public void openCopyShareBottomsheet(String strData, int intPosition) {
        if (bsbLanguags.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bsbLanguags.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        strAyatCopyForShare = strData;
        bsbLanguags.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bsbCopyShare.setState(BottomSheetBehavior.STATE_EXPANDED);
        intLastSelectionPosition = intPosition;
    }

    /**
     * Set only by openCopyShareBottomsheet; share and copy read it.
     */
    private String strAyatCopyForShare = "";
    /**
     * Index into alSearchAyat of the picked result; play and bookmark read it.
     */
    private int intLastSelectionPosition = 0;


    @Override
    protected void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        // Releasing the player stops any playback once the screen is gone.
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        super.onStop();
    }


    private void showKeyboardWithAnimation() {
        // Load the animation like this
        if (keyboardView.getVisibility() == View.GONE) {
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
            keyboardView.showWithAnimation(slideUp);
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes one layer per press, in a fixed order: action sheet, language sheet, custom
        // keyboard, and only then the screen.
        if (bsbCopyShare.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bsbCopyShare.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (bsbLanguags.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bsbLanguags.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs on every touch before any child view sees it, but acts only while exactly two
        // fingers are down.
        if (event.getPointerCount() == 2) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // When the second finger lands, the start distance and the start ratio are
                    // recorded.
                    mBaseDist = getDistance(event);
                    mBaseRatio = mRatio;
                    break;
                default:
                    // For example, a base ratio of 2 with the fingers going from 300 to 500 px
                    // gives delta 1 and scale 2, so the ratio is 4 and the stored size is 22.
                    // Going from 500 to 300 px gives a ratio of 1 and a size of 19.
                    float delta = (getDistance(event) - mBaseDist) / STEP;
                    float multi = (float) Math.pow(2, delta);
                    // Limited to the range 0.1 to 1024. Casting to int truncates, so a ratio of
                    // 0.5 stores a size of 18, and a ratio of 4.9 stores 22.
                    mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                    SessionManager.saveZoomTextSize(MainActivity.this, (int) mRatio + 18);
                    if (searchAyatAdapter != null) {
                        searchAyatAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        // The event always passes on, so scrolling and taps keep working during and after a pinch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Straight-line distance between the first two pointers, in whole pixels. dx and dy are
     * truncated before squaring, so a gap of 3 by 4 gives 5.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

}
