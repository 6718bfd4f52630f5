/*
 * A reading screen: the user types text or fills it by cropping a photo and running OCR, commits
 * it with Done, and then taps single characters to hear them spoken slowly, see their pinyin and
 * save them to a new-word table. Done copies the edit text into Words and the detail view, and
 * DetailToPinyin wraps each character there in its own clickable span. The detail view's click
 * listener turns the current selection into showWord and Pinyin, which the add and voice buttons
 * then read, while Clear resets Words, showWord and the views to the input state. The title bar's
 * back icon toggles reading of the whole text, with the tts flag tracking the icon, and onPause
 * stops speech. A tap may also prompt for an ad, which is skipped once a row for the current
 * TimeUtils key exists in the ad table.
 */
package com.drarovia.readingpen.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.hiaidevocrlibrary.HIAIOCRSDK;
import com.example.hiaidevocrlibrary.HwOCRBean;
import com.rnkrsoft.bopomofo4j.Bopomofo4j;
import com.drarovia.readingpen.AD.ADSDK;
import com.drarovia.readingpen.AD.MyApp;
import com.drarovia.readingpen.Bean.sql.ADBean;
import com.drarovia.readingpen.Bean.sql.ADBeanSqlUtil;
import com.drarovia.readingpen.Bean.sql.NewWordBean;
import com.drarovia.readingpen.Bean.sql.NewWordBeanSqlUtil;
import com.drarovia.readingpen.R;
import com.drarovia.readingpen.Util.RandomUtil;
import com.drarovia.readingpen.Util.TTSUtil;
import com.drarovia.readingpen.Util.TimeUtils;
import com.drarovia.readingpen.wxapi.YYPaySDK;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so one switch on the view id routes the Done, OCR, add, clear
 * and voice taps; initView registers this listener on those five views.
 */
public class BoardFragment extends Fragment implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private TextView mIdDetail;
    private ScrollView mIdScrollview;
    private EditText mIdEdittext;
    private TextView mIdDone;
    /**
     * Hidden at start, shown once a cropped image is sent to OCR, and hidden again by Done and by
     * Clear.
     */
    private LinearLayout mIdCheck;
    /**
     * Visible only in the input state: hidden after a successful crop or after Done, and shown
     * again by Clear.
     */
    private ImageView mIdOcr;
    private TextView mIdWord;
    private RelativeLayout mIdAdd;
    private RelativeLayout mIdClear;
    private ImageView mIdVoice;
    private Activity mActivity;

    /**
     * Text committed by Done. Only Done makes it non-empty and only Clear empties it, so clear()
     * uses it to tell whether anything was committed, even when OCR has already filled the edit
     * box.
     */
    private String Words = "";
    /**
     * Last tapped character after trimming and format(); while it is empty, add only toasts and
     * voice does nothing.
     */
    private String showWord = "";
    /**
     * Pinyin of showWord, saved with it by the add button; it is set only when a tap yields a
     * non-empty showWord, so the two stay paired.
     */
    private String Pinyin = "";
    /**
     * True while the title bar shows the play2 icon; only the back-icon toggle sets it, and
     * onPause and Clear reset it.
     */
    private boolean tts = false;

    private Context mContext;

    public BoardFragment() {
    }

    /**
     * Every dialog, picker, cutter and TTS call in this class uses mContext. onAttach sets it too,
     * so a fragment that the system recreates with the no-arg constructor has it as well.
     */
    public BoardFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_board, null);
        initView(view);
        // Starts in the input state: the tappable text area and the check row stay hidden until
        // Done or a successful crop.
        mIdScrollview.setVisibility(View.GONE);
        mIdCheck.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any speech when the fragment is no longer in the foreground, whether it came from
        // the title bar or a tapped character, and resets the play icon and tts flag to match.
        TTSUtil.stop();
        mIdTitleBar.setImgBack(R.drawable.play);
        tts = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_done:
                // Done re-reads the edit box each time, so a second Done replaces the shown text
                // and rebuilds every span; an empty box only toasts and keeps the previous state.
                Words = mIdEdittext.getText().toString();
                if (TextUtils.isEmpty(Words)) {
                    YYSDK.toast(YYSDK.YToastEnum.err, "请先录入您要点读的文本！");
                } else {
                    mIdDetail.setText(Words);
                    // The detail text must be set first, because DetailToPinyin builds its spans
                    // from mIdDetail's current text.
                    DetailToPinyin();
                    mIdScrollview.setVisibility(View.VISIBLE);
                    mIdCheck.setVisibility(View.GONE);
                    mIdOcr.setVisibility(View.GONE);
                }
                break;
            case R.id.id_ocr:
                OCR();
                break;
            case R.id.id_add:
                // Guards on showWord rather than Words, since text can be committed before any
                // character has been tapped.
                if (showWord.equals(""))
                    YYSDK.toast(YYSDK.YToastEnum.err, "请先录入您要点读的文本！");
                else {
                    // Looking up by the character keeps out duplicates: an existing row gives the
                    // already-saved toast, otherwise a new row is added with the current Pinyin.
                    NewWordBean newWordBean = NewWordBeanSqlUtil.getInstance().searchOne(showWord);
                    if (newWordBean == null) {
                        newWordBean = new NewWordBean(null, showWord, Pinyin);
                        NewWordBeanSqlUtil.getInstance().add(newWordBean);
                        YYSDK.toast(YYSDK.YToastEnum.success, "生字已收藏！");
                    } else {
                        YYSDK.toast(YYSDK.YToastEnum.err, "该生字已收藏！");
                    }
                }
                break;
            case R.id.id_clear:
                clear();
                break;
            case R.id.id_voice:
                // Replays the last tapped character slowly; with nothing tapped it returns
                // silently.
                if (!showWord.equals("")) {
                    TTSUtil.startSlow(mContext, showWord);
                }
                break;
        }
    }

    /**
     * Two dialogs deep: the first dialog's confirm leads to the camera flow and its cancel to the
     * album flow. Each path asks for a second confirmation about the permission it needs, and
     * cancelling that second dialog ends the flow.
     */
    private void OCR() {
        YYSDK.getInstance().showSure(mContext, "选择图片", "", "打开相册", "拍照", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                YYSDK.getInstance().showSure(mContext, "温馨提示：", "使用拍照功能需要申请相机权限，是否继续？", "取消", "确定"
                        , true, true, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                camera(mIdEdittext);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        });
            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                YYSDK.getInstance().showSure(mContext, "温馨提示：", "打开本地相册，需要申请存储权限，是否继续？", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        album(mIdEdittext);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    private void clear() {
        // Words stays empty until Done, so text that OCR placed in the edit box but that was not
        // yet committed gets the toast here instead of being cleared.
        if (Words.isEmpty()) {
            YYSDK.toast(YYSDK.YToastEnum.err, "请先录入您要点读的文本！");
            return;
        }
        YYSDK.getInstance().showSure(mContext, "确定要清空文本内容吗？", "", "取消", "确定", true
                , true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mIdWord.setText("");
                        mIdDetail.setText("");
                        mIdEdittext.setText("");
                        mIdScrollview.setVisibility(View.GONE);
                        mIdCheck.setVisibility(View.GONE);
                        mIdOcr.setVisibility(View.VISIBLE);
                        // The cleared text and the tapped character are forgotten, so add, voice
                        // and clear no longer act on them.
                        Words = "";
                        showWord = "";
                        // Speech from either source is stopped and the icon and flag are reset, as
                        // in onPause.
                        TTSUtil.stop();
                        mIdTitleBar.setImgBack(R.drawable.play);
                        tts = false;
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Takes one photo, lets the user crop it to a rectangle and runs OCR on the cropped bitmap.
     * The recognised text is appended to detail, so repeated scans add up rather than replace each
     * other.
     */
    private void camera(EditText detail) {
        YYChoseSDK.getInstance(mContext).camera(new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photo, boolean original) {
                // Precondition: the picker hands back at least one photo; only the first is
                // cropped.
                final String path = photo.get(0).path;
                //切图
                YYCutSDK.getInstance(mContext).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean isOK, String filePath, Bitmap bitmap) {
                        // A crop that is not OK changes nothing; on success the check row replaces
                        // the OCR button before recognition returns.
                        if (isOK) {
                            mIdCheck.setVisibility(View.VISIBLE);
                            mIdOcr.setVisibility(View.GONE);
                            HIAIOCRSDK.getInstance().OCRBitmap(bitmap, new HIAIOCRSDK.OnOCRResultListener() {
                                @Override
                                public void result(boolean isOCR, String text, List<HwOCRBean> list) {
                                    // Example: the box holds 你好 and OCR returns 世界, giving 你好世界,
                                    // with no separator added.
                                    String detailText = detail.getText().toString();
                                    detail.setText(detailText + text);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Same crop-and-OCR path as camera, but storage permission is requested first through
     * YYPerUtils, and the picker opens only when the result is granted; a refusal ends without a
     * message here.
     */
    private void album(EditText detail) {
        YYPerUtils.sdThree(mContext, "选择本地图片需要申请存储权限!", new OnPerListener() {
            @Override
            public void result(boolean b, String s) {
                if (b) {
                    YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> photo, boolean original) {
                            final String path = photo.get(0).path;
                            //切图
                            YYCutSDK.getInstance(mContext).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                @Override
                                public void result(boolean isOK, String filePath, Bitmap bitmap) {
                                    if (isOK) {
                                        mIdCheck.setVisibility(View.VISIBLE);
                                        mIdOcr.setVisibility(View.GONE);
                                        HIAIOCRSDK.getInstance().OCRBitmap(bitmap, new HIAIOCRSDK.OnOCRResultListener() {
                                            @Override
                                            public void result(boolean isOCR, String text, List<HwOCRBean> list) {
                                                String detailText = detail.getText().toString();
                                                detail.setText(detailText + text);
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Wraps every char of the detail text in its own ClickableSpan covering [i, i+1), drawn black
     * without underline so the text looks plain. The spans' own onClick is empty:
     * LinkMovementMethod makes them tappable and moves the selection onto the tapped span, and the
     * TextView's click listener then reads that selection.
     */
    private void DetailToPinyin() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(mIdDetail.getText());
        // Example: 你好 gets spans [0,1) and [1,2); spaces and punctuation get spans too and are
        // emptied later by trim and format().
        for (int i = 0; i < spannableString.length(); i++) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLACK);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {

                }
            };
            spannableString.setSpan(clickableSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        mIdDetail.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Without this movement method the spans would get no taps and the selection read below
        // would not follow the tapped character.
        mIdDetail.setMovementMethod(LinkMovementMethod.getInstance());
        mIdDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView text = (TextView) v;
                // The selection is the tapped span, so word is normally one character. Tapping a
                // space or 。 therefore yields an empty showWord and the tap is ignored, though
                // showWord is still overwritten, so add and voice lose the previous character.
                String word = text.getText().subSequence(text.getSelectionStart(),
                        text.getSelectionEnd()).toString().trim();
                showWord = format(word);
                if (!TextUtils.isEmpty(showWord)) {
                    Pinyin = Bopomofo4j.pinyin(showWord, 0, false, false, null);
                    TTSUtil.startSlow(mContext, showWord);
                    mIdWord.setText(showWord + "：" + Pinyin);
                    //广告的加载
                    if (!ADSDK.mIsGDT && !YYPaySDK.getVip(MyApp.getContext()) && RandomUtil.getRandomNum(1, 5) == 1) {
                        // The key joins a fixed prefix with TimeUtils.getTime(); an existing row
                        // for that key suppresses the prompt.
                        final String Today = TimeUtils.getTime();
                        ADBean adBean = ADBeanSqlUtil.getInstance().searchOne("点读笔：" + Today);
                        if (adBean == null) {
                            YYSDK.getInstance().showSure(mContext, "温馨提示", "您还不是会员，广告后即可解锁全部功能！", "取消", "确定", false, true, new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The network is checked before the ad; offline gives a toast
                                    // and writes no row, so the prompt can come back on a later
                                    // tap.
                                    if (isNetworkConnected(mContext)) {
                                        ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                            @Override
                                            public void result(boolean isFinish) {
                                                // The row is written in the finish callback, which
                                                // ends prompting for this key.
                                                ADBean adBean = new ADBean(null, "点读笔：" + Today);
                                                ADBeanSqlUtil.getInstance().add(adBean);
                                                YYSDK.toast(YYSDK.YToastEnum.success, "您已解锁全部功能！");
                                            }
                                        });
                                    } else
                                        YYSDK.toast(YYSDK.YToastEnum.err, "请检查网络是否连接！");
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * isAvailable() of the active network.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    //判断字符串中是否含有非中文字符
    public static boolean hasNonChinese(String str) {
        for (int i = 0; i < str.length(); i++) {
            boolean isChinese = String.valueOf(str.charAt(i)).matches("[\u4e00-\u9fa5]");
            if (isChinese == false) {
                return true;
            }
        }

        return false;
    }

    /**
     * Example: 好！ becomes 好. A - is dropped too, as the last, literal member of the class, while
     * letters, digits and spaces are kept.
     */
    public static String format(String str) {
        // Every character listed in the class is removed wherever it occurs: line breaks and
        // ASCII and full-width punctuation.
        return str.replaceAll("[\r\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is replaced by the attached activity, so a context passed to the constructor is
        // used only until attachment.
        this.mActivity = activity;
        mContext = activity;
    }

    /**
     * 获取父类的上下文
     */
    public Activity getMyActivity() {
        // Null until onAttach has run.
        return mActivity;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //初始化
    private void initView(View v) {
        //初始化视图
        mIdTitleBar = (TitleBarView) v.findViewById(R.id.id_title_bar);
        // Each lookup expects the id in fragment_board; the fields are used without null checks
        // afterwards.
        mIdDetail = (TextView) v.findViewById(R.id.id_detail);
        mIdScrollview = (ScrollView) v.findViewById(R.id.id_scrollview);
        mIdEdittext = (EditText) v.findViewById(R.id.id_edittext);
        mIdDone = (TextView) v.findViewById(R.id.id_done);
        mIdCheck = (LinearLayout) v.findViewById(R.id.id_check);
        mIdOcr = (ImageView) v.findViewById(R.id.id_ocr);
        mIdWord = (TextView) v.findViewById(R.id.id_word);
        mIdAdd = (RelativeLayout) v.findViewById(R.id.id_add);
        mIdClear = (RelativeLayout) v.findViewById(R.id.id_clear);
        mIdVoice = (ImageView) v.findViewById(R.id.id_voice);


        //设置点击监听
        mIdDone.setOnClickListener(this);
        mIdOcr.setOnClickListener(this);
        mIdAdd.setOnClickListener(this);
        mIdClear.setOnClickListener(this);
        mIdVoice.setOnClickListener(this);

        //头布局点击事件
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // Reads the detail view, which is empty until Done, so typed or OCR text that was
                // not committed cannot be read aloud from here.
                String content = mIdDetail.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    YYSDK.toast(YYSDK.YToastEnum.err, "内容为空，请先使用文字识别导入文字！");
                } else if (!tts) {
                    // Reads the whole committed text at normal speed and swaps to play2; the next
                    // tap stops it. A tapped character calls startSlow without changing tts or the
                    // icon.
                    TTSUtil.startNormal(mContext, content);
                    mIdTitleBar.setImgBack(R.drawable.play2);
                    tts = true;
                } else {
                    TTSUtil.stop();
                    mIdTitleBar.setImgBack(R.drawable.play);
                    tts = false;
                }
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }
}
