/*
 * Shows one classical poem at a time, with a tab each for the body text, notes, translation and
 * appreciation, and can read the poem aloud or share it. Poems come from a local database, filled
 * once by a downloaded pack: downDialog, then searchList, then downFile, then readFile, then
 * addList and finally showPoetry. While the database is empty, a built-in poem and its texts are
 * shown instead. TangShiList and Num are shared by every handler and pick the poem on screen.
 * After each text change, the three ToPinyin methods rebuild per-character spans, so tapping a
 * character shows its pinyin and speaks it slowly. Sharing and picking from the list can first
 * require a confirm dialog and an ad, and watching one is recorded per day in the ad table.
 */
package com.drarovia.readingpen.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hiaidevocrlibrary.ArrayGson;
import com.rnkrsoft.bopomofo4j.Bopomofo4j;
import com.drarovia.readingpen.AD.ADSDK;
import com.drarovia.readingpen.AD.MyApp;
import com.drarovia.readingpen.Bean.sql.ADBean;
import com.drarovia.readingpen.Bean.sql.ADBeanSqlUtil;
import com.drarovia.readingpen.Bean.sql.PoetryDataBean;
import com.drarovia.readingpen.Bean.sql.PoetryDataBeanSqlUtil;
import com.drarovia.readingpen.MyView.SnowFlyView;
import com.drarovia.readingpen.R;
import com.drarovia.readingpen.Util.HandlerUtil;
import com.drarovia.readingpen.Util.RandomUtil;
import com.drarovia.readingpen.Util.TTSUtil;
import com.drarovia.readingpen.Util.TimeUtils;
import com.drarovia.readingpen.wxapi.YYPaySDK;
import com.youyi.yyosssdklibrary.SDK.YYOSSSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PoetryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * View fields are bound in initView and are null before it runs, so nothing may touch them
     * before onCreate calls initView.
     */
    SnowFlyView mSnowFly;
    TitleBarView mIdTitleBar;
    TextView mIdTitle;
    TextView mIdAuthor;
    TextView mIdDetail;
    RelativeLayout mIdZhengwen;
    RelativeLayout mIdZhushi;
    RelativeLayout mIdYiwen;
    RelativeLayout mIdShangxi;
    RelativeLayout mIdShare;
    RelativeLayout mIdVoice;
    RelativeLayout mIdMain;

    /**
     * Empty until the downloaded pack is saved to the database. showPoetry replaces this list with
     * a fresh query result rather than adding to it.
     */
    private List<PoetryDataBean> TangShiList = new ArrayList<>();

    /**
     * Index into TangShiList of the poem on screen. It is set by showPoetry and choseList, and
     * only read while the list is non-empty.
     */
    private int Num = 0;//全局的数字
    private boolean AD = true;

    /**
     * The order matters here: the layout must be set before initView can find views, and the views
     * must be bound before the listeners, the snow callback and showPoetry use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before any findViewById call in initView, or every lookup
        // returns null.
        setContentView(R.layout.activity_poetry);

        //初始化view
        initView();

        //监听
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            // Speech is stopped before finishing, so an ongoing reading does not keep playing
            // after the screen closes.
            @Override
            public void onBackClick(View v) {
                TTSUtil.stop();
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // TangShiList is empty until a pack has been downloaded and saved, and it stays
                // empty after a failed download. In that case the menu offers the download instead
                // of a list that would have nothing to show.
                if (TangShiList.size() == 0) {
                    downDialog();
                } else {
                    showList();
                }
            }
        });


        //设置内容文本框
        mIdDetail.setMovementMethod(new ScrollingMovementMethod());

        // HandlerUtil is given 1000 and a callback that starts the snow animation.
        // HandlerUtil.stop in onPause and in choseList cancels whatever it has scheduled.
        HandlerUtil.start(1000, new HandlerUtil.OnTimeResult() {
            @Override
            public void result(boolean ISfinish) {
                mSnowFly.startAnimation();
            }
        });

        // Runs last so the views already exist; it loads the database into TangShiList and shows
        // either a random stored poem or the built-in one.
        showPoetry();

    }

    @Override
    public void onPause() {
        super.onPause();
        HandlerUtil.stop();
        mSnowFly.stopAnimationNow();
    }

    @Override
    public void onClick(View v) {
        // Each of the six buttons gives itself the bg_gray background and resets the other five to
        // emty. The four text tabs then refill title, author and detail from TangShiList.get(Num),
        // or from built-in text while the list is empty, and reset scrolling, speech and spans.
        switch (v.getId()) {
            case R.id.id_zhushi:
                //1.设置背景
                mIdZhushi.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                mIdYiwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShangxi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdZhengwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdVoice.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShare.setBackground(getResources().getDrawable(R.drawable.emty));
                //2.设置文本
                if (TangShiList.size() == 0) {
                    //没有唐诗宋词显示默认
                    mIdTitle.setText("古朗月行");
                    mIdAuthor.setText("注释");
                    mIdDetail.setText("呼作：称为。\n" +
                            "\n" +
                            "白玉盘：指晶莹剔透的白盘子。\n" +
                            "\n" +
                            "疑：怀疑。\n" +
                            "\n" +
                            "瑶台：传说中神仙居住的地方。出处：《穆天子传》卷三：“天子宾于西王母，天子觞西王母于瑶池之上。西王母为天子谣曰：‘白云在天，山陵自出。道里悠远，山川间之。将子无死，尚能复来。’天子答之曰：‘予归东土，和治诸夏。万民平均，吾顾见汝。比及三年，将复而野。’”《武帝内传》称王母为“玄都阿母”。\n" +
                            "\n" +
                            "仙人垂两足：意思是月亮里有仙人和桂树。当月亮初生的时候，先看见仙人的两只脚，月亮渐渐圆起来，就看见仙人和桂树的全形。仙人，传说驾月的车夫，叫舒望，又名纤阿。\n" +
                            "\n" +
                            "团团：圆圆的样子。\n" +
                            "\n" +
                            "白兔捣药成，问言与谁餐：白兔老是忙着捣药，究竟是给谁吃呢？言外有批评长生不老药之意。问言，问。言，语助词，无实意。与谁，一作“谁与”\n" +
                            "\n" +
                            "蟾蜍：《五经通义》：“月中有兔与蟾蜍。”蟾蜍，传说月中有三条腿的蟾蜍，因此古文常以“蟾蜍”指代月亮。但本诗中蟾蜍则另有所指。\n" +
                            "\n" +
                            "圆影：指月亮。\n" +
                            "\n" +
                            "羿：我国古代神话中射落九个太阳的英雄。《淮南子·本经训》记载：尧时十日并出，草木皆枯。尧命羿仰射十日，中其九。下面的“乌”即日，《五经通义》：“日中有三足乌。”所以日又叫阳乌。\n" +
                            "\n" +
                            "天人：天上人间。\n" +
                            "\n" +
                            "阴精：《史记·天官书》：“月者，天地之阴，金之精也。”阴精也指月。\n" +
                            "\n" +
                            "沦惑：沉沦迷惑。\n" +
                            "\n" +
                            "去去：远去，越去越远。\n" +
                            "\n" +
                            "凄恻：悲愁伤感。");
                } else {
                    // Num is the index last set by showPoetry or choseList, so the tabs always
                    // describe the same poem until another one is picked.
                    mIdTitle.setText(TangShiList.get(Num).getTitle());
                    mIdAuthor.setText("注释");
                    mIdDetail.setText(TangShiList.get(Num).getZhushi());
                }
                // Returns the detail view to the top, so a new text does not open at the scroll
                // offset of the previous tab.
                mIdDetail.scrollTo(0, 0);
                // Stops any reading of the previous text, since the view now shows a different
                // text.
                TTSUtil.stop();
                // setText just above replaced the spanned text with plain text, so the clickable
                // per-character spans must be built again for the new title, author and detail.
                TitleToPinyin();
                AuthorToPinyin();
                DetailToPinyin();
                break;
            case R.id.id_yiwen:
                //1.设置背景
                mIdZhushi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdYiwen.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                mIdShangxi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdZhengwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdVoice.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShare.setBackground(getResources().getDrawable(R.drawable.emty));
                //2.设置文本
                if (TangShiList.size() == 0) {
                    //没有唐诗宋词显示默认
                    mIdTitle.setText("古朗月行");
                    mIdAuthor.setText("译文");
                    mIdDetail.setText("小时候不认识月亮，把它称为白玉盘。\n" +
                            "\n" +
                            "又怀疑是瑶台仙镜，飞在夜空青云之上。\n" +
                            "\n" +
                            "月中的仙人是垂着双脚吗？月中的桂树为什么长得圆圆的？\n" +
                            "\n" +
                            "白兔捣成的仙药，到底是给谁吃的呢？\n" +
                            "\n" +
                            "蟾蜍把圆月啃食得残缺不全，皎洁的月儿因此晦暗不明。\n" +
                            "\n" +
                            "后羿射下了九个太阳，天上人间免却灾难清明安宁。\n" +
                            "\n" +
                            "月亮已经沦没而迷惑不清，没有什么可看的不如远远走开吧。\n" +
                            "\n" +
                            "心怀忧虑啊又何忍一走了之，凄惨悲伤让我肝肠寸断。");
                } else {
                    mIdTitle.setText(TangShiList.get(Num).getTitle());
                    mIdAuthor.setText("译文");
                    mIdDetail.setText(TangShiList.get(Num).getYiwen());
                }
                mIdDetail.scrollTo(0, 0);
                TTSUtil.stop();
                TitleToPinyin();
                AuthorToPinyin();
                DetailToPinyin();
                break;
            case R.id.id_shangxi:
                //1.设置背景
                mIdZhushi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdYiwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShangxi.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                mIdZhengwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdVoice.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShare.setBackground(getResources().getDrawable(R.drawable.emty));
                //2.设置文本
                if (TangShiList.size() == 0) {
                    //没有唐诗宋词显示默认
                    mIdTitle.setText("古朗月行");
                    mIdAuthor.setText("赏析");
                    mIdDetail.setText("这是一首乐府诗。诗人运用浪漫主义的创作方法，通过丰富的想象，神话传说的巧妙加工，以及强烈的抒情，构成瑰丽神奇而含意深蕴的艺术形象。\n" +
                            "\n" +
                            "诗中先写儿童时期对月亮稚气的认识：“小时不识月，呼作白玉盘。又疑瑶台镜，飞在青云端。”以“白玉盘”“瑶台镜”作比喻，生动地表现出月亮的形状，颜色和月光的皎洁可爱，使人感到非常新颖有趣。“呼”“疑”这两个动词，传达出儿童的天真烂漫之态。这四句诗，看似信手写来，却是情采俱佳。\n" +
                            "\n" +
                            "然后，又写月亮的升起：“仙人垂两足，桂树何团团？白兔捣药成，问言与谁餐？”古代神话说，月中有仙人、桂树、白兔。当月亮初升的时候，先看见仙人的两只脚，而后逐渐看见仙人和桂树的全形，看见一轮圆月，看见月中白兔在捣药。诗人运用这一神话传说，写出了月亮初生时逐渐明朗和宛若仙境般的景致。\n" +
                            "\n" +
                            "然而好景不长，月亮渐渐地由圆而蚀：“蟾蜍蚀圆影，大明夜已残。”传说月蚀就是蟾蜍食月所造成，月亮被蟾蜍所啮食而残损，变得晦暗不明。“羿昔落九乌，天人清且安”，表现出诗人的感慨和希望。古代善射的后羿，射落了九个太阳，只留下一个，使天、人都免除了灾难。诗人在这里引出这样的英雄来，既是为现实中缺少这样的英雄而感慨，也是希望能有这样的英雄来扫除天下。\n" +
                            "\n" +
                            "然而，现实毕竟是现实，诗人深感失望：“阴精此沦惑，去去不足观。”月亮既然已经沦没而迷惑不清，就没有什么可看的了，不如趁早走开吧。这是无可奈何的办法，心中的忧愤不仅没有解除，反而加深了：“忧来其如何？凄怆摧心肝。”诗人不忍一走了之，内心矛盾重重，忧心如焚。\n" +
                            "\n" +
                            "前人与今人多谓此诗非一般的咏月之作，而是寄寓着政治局势，又谓此诗前半喻开元盛世，在诗人心目中如朗月在儿童心目中然；后半喻天宝后期，蟾蜍喻安禄山、杨国忠之类的权奸、宦官、边将，昏蔽其君，紊乱朝政，把国家搞得乌烟瘴气。“大明夜已残”似是讽刺这一昏暗局面。然而诗人却不明说，而是通篇作隐语，化现实为幻景，以蟾蜍蚀月影射现实，说得十分深婉曲折。诗中一个又一个新颖奇妙的想象，展现出诗人起伏不平的感情。");
                } else {
                    mIdTitle.setText(TangShiList.get(Num).getTitle());
                    mIdAuthor.setText("赏析");
                    mIdDetail.setText(TangShiList.get(Num).getShangxi());
                }
                mIdDetail.scrollTo(0, 0);
                TTSUtil.stop();
                TitleToPinyin();
                AuthorToPinyin();
                DetailToPinyin();
                break;
            case R.id.id_zhengwen:
                //1.设置背景
                mIdZhushi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdYiwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShangxi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdZhengwen.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                mIdVoice.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShare.setBackground(getResources().getDrawable(R.drawable.emty));
                //2.设置文本
                if (TangShiList.size() == 0) {
                    //没有唐诗宋词显示默认
                    mIdTitle.setText("古朗月行");
                    mIdAuthor.setText("唐代·李白");
                    mIdDetail.setText("小时不识月，\n" +
                            "\n" +
                            "呼作白玉盘。\n" +
                            "\n" +
                            "又疑瑶台镜，\n" +
                            "\n" +
                            "飞在青云端。\n" +
                            "\n" +
                            "仙人垂两足，\n" +
                            "\n" +
                            "桂树何团团。\n" +
                            "\n" +
                            "白兔捣药成，\n" +
                            "\n" +
                            "问言与谁餐。\n" +
                            "\n" +
                            "蟾蜍蚀圆影，\n" +
                            "\n" +
                            "大明夜已残。\n" +
                            "\n" +
                            "羿昔落九乌，\n" +
                            "\n" +
                            "天人清且安。\n" +
                            "\n" +
                            "阴精此沦惑，\n" +
                            "\n" +
                            "去去不足观。\n" +
                            "\n" +
                            "忧来其如何，\n" +
                            "\n" +
                            "凄怆摧心肝。");
                } else {
                    mIdTitle.setText(TangShiList.get(Num).getTitle());
                    // The author line is time, then "·", then author. For example, time "唐代" and
                    // author "李白" give "唐代·李白", the same form as the built-in text in the empty
                    // case.
                    mIdAuthor.setText(TangShiList.get(Num).getTime() + "·" + TangShiList.get(Num).getAuthor());
                    mIdDetail.setText(TangShiList.get(Num).getDetail());
                }
                mIdDetail.scrollTo(0, 0);
                TTSUtil.stop();
                TitleToPinyin();
                AuthorToPinyin();
                DetailToPinyin();
                break;
            case R.id.id_voice:
                //1.设置背景
                mIdZhushi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdYiwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShangxi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdZhengwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdVoice.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                mIdShare.setBackground(getResources().getDrawable(R.drawable.emty));
                //2.朗读文本，每段最多3500字
                if (mIdDetail.getText().toString().length() < 3500) {
                    TTSUtil.startNormal(this, mIdTitle.getText().toString() + "。" + mIdAuthor.getText().toString() + "。" + mIdDetail.getText().toString());
                } else if (mIdDetail.getText().toString().length() >= 3500 & mIdDetail.getText().toString().length() < 7000) {

                    // substring splits by char index, so a cut at 3500 can fall in the middle of a
                    // sentence, and the second part picks up exactly where the first ends.
                    final String front = mIdDetail.getText().toString().substring(0, 3500);
                    final String back = mIdDetail.getText().toString().substring(3500, mIdDetail.getText().toString().length());
                    TTSUtil.startNormal(this, mIdTitle.getText().toString() + "。" + mIdAuthor.getText().toString() + "。" + front);
                    // The later chunks go through startLianXu on fixed 1 s and 2 s delays after
                    // the first call, not when the previous chunk finishes. Stopping speech drops
                    // the ones not yet posted to the engine.
                    TTSUtil.postDelayed(new Runnable() {
                        public void run() {
                            TTSUtil.startLianXu(PoetryActivity.this, back);
                        }
                    }, 1000 * 1);   //向后推迟1秒
                } else {
                    // For 7000 or more characters, the first two fixed chunks are handled like the
                    // two-chunk case, and the loop below covers the rest.
                    final String st1 = mIdDetail.getText().toString().substring(0, 3500);
                    final String st2 = mIdDetail.getText().toString().substring(3500, 7000);
                    TTSUtil.startNormal(this, mIdTitle.getText().toString() + "。" + mIdAuthor.getText().toString() + "。" + st1);
                    TTSUtil.postDelayed(new Runnable() {
                        public void run() {
                            TTSUtil.startLianXu(PoetryActivity.this, st2);
                        }
                    }, 1000 * 1);   //向后推迟1秒
                    // Everything past 7000 follows in chunks of at most 3500 characters.
                    for (int start = 7000; start < mIdDetail.getText().length(); start += 3500) {
                        final String st3 = mIdDetail.getText().toString().substring(start, Math.min(start + 3500, mIdDetail.getText().length()));
                        TTSUtil.postDelayed(new Runnable() {
                            public void run() {
                                TTSUtil.startLianXu(PoetryActivity.this, st3);
                            }
                        }, 1000 * 2);   //向后推迟2秒
                    }
                }
                break;
            case R.id.id_share:
                //1.设置背景
                mIdZhushi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdYiwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShangxi.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdZhengwen.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdVoice.setBackground(getResources().getDrawable(R.drawable.emty));
                mIdShare.setBackground(getResources().getDrawable(R.drawable.bg_gray));
                //2.拼接分享文本
                String Text = mIdTitle.getText().toString() + "\n\n" + mIdAuthor.getText().toString() + "\n\n" + mIdDetail.getText().toString();
                // Checks are tried in order: when mIsGDT is true or the user is VIP, sharing is
                // immediate. Any random value other than 1 from getRandomNum(1, 5) also shares at
                // once. Only the remaining case looks for today's ad record.
                if (ADSDK.mIsGDT) {
                    share(Text);
                } else if (YYPaySDK.getVip(MyApp.getContext())) {
                    //vip
                    share(Text);
                } else if (RandomUtil.getRandomNum(1, 5) != 1) {
                    share(Text);
                } else {
                    // The key is "点读笔：" plus TimeUtils.getTime(). showList uses the same key, so
                    // an ad watched before a share also lets list picks through for as long as
                    // that key stays the same.
                    String Today = TimeUtils.getTime();
                    //广告查询
                    ADBean adBean = ADBeanSqlUtil.getInstance().searchOne("点读笔：" + Today);
                    if (adBean != null) {
                        //今天显示过广告的人
                        share(Text);
                    } else {
                        //今天没有显示过广告的人
                        YYSDK.getInstance().showSure(PoetryActivity.this, "温馨提示", "您还不是会员，广告后即可解锁全部功能！", "取消", "确定", false, true,
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The ad is shown only when isNetworkConnected returns
                                        // true; otherwise an error toast appears and nothing is
                                        // shared.
                                        if (isNetworkConnected(PoetryActivity.this)) {
                                            // ISfinish is not checked: the day is recorded, the
                                            // toast shown and the text shared whatever value the
                                            // ad callback passes.
                                            ADSDK.getInstance().showAD(PoetryActivity.this, false, new ADSDK.OnADFinishListener() {
                                                @Override
                                                public void result(boolean ISfinish) {
                                                    //广告标记
                                                    ADBean adBean = new ADBean(null, "点读笔：" + Today);
                                                    ADBeanSqlUtil.getInstance().add(adBean);
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "您已解锁全部功能！");
                                                    share(Text);
                                                }
                                            });
                                        } else {
                                            YYSDK.toast(YYSDK.YToastEnum.err, "请检查网络是否连接！");
                                        }
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                }
                break;

        }
    }

    /**
     * Sends the text as text/plain through the system chooser, so the user picks the target app.
     * The NEW_TASK flag is set on the send intent itself.
     */
    private void share(String Content) {
        //系统的分享文字
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Content);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }


    /**
     * Reloads all poems from the database and replaces TangShiList with the result. It is called
     * at startup and again after a pack is saved, so fresh data always resets the list and the
     * random pick.
     */
    private void showPoetry() {
        //读取唐诗列表
        List<PoetryDataBean> poetry = PoetryDataBeanSqlUtil.getInstance().searchAll();
        int mNumber = poetry.size();
        TangShiList = poetry;

        // With no stored poems, the built-in poem is shown with the author "李白" alone, while its
        // body tab shows "唐代·李白".
        if (mNumber == 0) {
            //没有唐诗宋词显示默认
            mIdTitle.setText("古朗月行");
            mIdAuthor.setText("李白");
            mIdDetail.setText("小时不识月，\n" +
                    "\n" +
                    "呼作白玉盘。\n" +
                    "\n" +
                    "又疑瑶台镜，\n" +
                    "\n" +
                    "飞在青云端。\n" +
                    "\n" +
                    "仙人垂两足，\n" +
                    "\n" +
                    "桂树何团团。\n" +
                    "\n" +
                    "白兔捣药成，\n" +
                    "\n" +
                    "问言与谁餐。\n" +
                    "\n" +
                    "蟾蜍蚀圆影，\n" +
                    "\n" +
                    "大明夜已残。\n" +
                    "\n" +
                    "羿昔落九乌，\n" +
                    "\n" +
                    "天人清且安。\n" +
                    "\n" +
                    "阴精此沦惑，\n" +
                    "\n" +
                    "去去不足观。\n" +
                    "\n" +
                    "忧来其如何，\n" +
                    "\n" +
                    "凄怆摧心肝。");
        } else {
            // Math.random() is in [0, 1), so the index ranges from 0 to mNumber - 1.
            Num = (int) (Math.random() * mNumber);
            // poetry and TangShiList are the same list at this point, so Num also indexes
            // TangShiList for the tab handlers.
            mIdTitle.setText(poetry.get(Num).getTitle());
            mIdAuthor.setText(poetry.get(Num).getTime() + "·" + poetry.get(Num).getAuthor());
            mIdDetail.setText(poetry.get(Num).getDetail());
        }
        // The three ToPinyin calls are needed after each change of text, or the new characters
        // could not be tapped.
        TitleToPinyin();
        AuthorToPinyin();
        DetailToPinyin();
    }

    /**
     * Builds one menu item per poem in list order, shown as title, time and author joined by "·".
     * The menu position therefore equals the index into TangShiList that choseList expects.
     */
    private void showList() {
        List<String> strings = new ArrayList<>();
        int size = TangShiList.size();
        // An empty list shows no menu at all; onMenuClick only calls this method after checking
        // that the list is not empty.
        if (size != 0) {
            for (int i = 0; i < size; i++) {
                strings.add(TangShiList.get(i).getTitle() + "·" + TangShiList.get(i).getTime() + "·" + TangShiList.get(i).getAuthor());
            }
            String[] items = strings.toArray(new String[]{});//list to 数组

            YYSDK.getInstance().showBottomListMenu(this, "唐诗宋词", items, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // The same gate as sharing, but with getRandomNum(1, 3), and the
                            // picked position is carried through the ad callback to choseList.
                            if (ADSDK.mIsGDT) {
                                choseList(position);
                            } else if (YYPaySDK.getVip(MyApp.getContext())) {
                                //vip
                                choseList(position);
                            } else if (RandomUtil.getRandomNum(1, 3) != 1) {
                                choseList(position);
                            } else {
                                String Today = TimeUtils.getTime();
                                //广告查询
                                ADBean adBean = ADBeanSqlUtil.getInstance().searchOne("点读笔：" + Today);
                                if (adBean != null) {
                                    //今天显示过广告的人
                                    choseList(position);
                                } else {
                                    //今天没有显示过广告的人
                                    YYSDK.getInstance().showSure(PoetryActivity.this, "温馨提示", "您还不是会员，广告后即可解锁全部功能！", "取消", "确定", false, true,
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    if (isNetworkConnected(PoetryActivity.this)) {
                                                        // After the ad, the day is recorded and the tapped
                                                        // poem is opened; the next pick with the same date key
                                                        // goes straight to choseList.
                                                        ADSDK.getInstance().showAD(PoetryActivity.this, false, new ADSDK.OnADFinishListener() {
                                                            @Override
                                                            public void result(boolean ISfinish) {
                                                                //广告标记
                                                                ADBean adBean = new ADBean(null, "点读笔：" + Today);
                                                                ADBeanSqlUtil.getInstance().add(adBean);
                                                                YYSDK.toast(YYSDK.YToastEnum.success, "您已解锁全部功能！");
                                                                choseList(position);
                                                            }
                                                        });
                                                    } else {
                                                        YYSDK.toast(YYSDK.YToastEnum.err, "请检查网络是否连接！");
                                                    }
                                                }
                                            }, new OnCancelListener() {
                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * the active network's isAvailable value.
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

    /**
     * Shows a hint that tapping a character shows its pinyin; both buttons close the dialog and do
     * nothing else.
     */
    private void notice() {
        YYSDK.getInstance().showSure(this, "温馨提示：", "点击汉字，即可查看对应的拼音！", "取消", "确定",
                true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Wraps each title character in its own ClickableSpan. The span's onClick does nothing; it
     * only draws the color without an underline and makes the character touchable. The real action
     * is in the TextView's OnClickListener below.
     */
    private void TitleToPinyin() {
        final SpannableStringBuilder sp = new SpannableStringBuilder(mIdTitle.getText());

        for (int i = 0; i < sp.length(); i++) {
            //为单个字符设置颜色
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setColor(0xff707070);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            };

            // Each span covers one char, from i to i+1. For a title of three characters, the spans
            // are 0 to 1, 1 to 2 and 2 to 3, so a tap selects exactly one character.
            sp.setSpan(clickableSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        mIdTitle.setText(sp, TextView.BufferType.SPANNABLE);
        //注意需要调用这个，点击事件才会起作用
        mIdTitle.setMovementMethod(LinkMovementMethod.getInstance());

        mIdTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selection that LinkMovementMethod puts on the touched one-character
                // span. format then strips punctuation and line breaks, so tapping "，" gives an
                // empty string and is ignored. Tapping "月" shows "月：" and its pinyin in a toast,
                // then speaks "月" slowly.
                TextView tx = (TextView) v;
                String content = format(tx.getText().subSequence(tx.getSelectionStart(), tx
                        .getSelectionEnd())
                        .toString().trim());
                if (!TextUtils.isEmpty(content)) {
                    String pinyin = Bopomofo4j.pinyin(content, 0, false, false, null);
                    YYSDK.toast(YYSDK.YToastEnum.success, content + "：" + pinyin);
                    TTSUtil.startSlow(PoetryActivity.this, content);
                }
            }
        });

    }


    /**
     * Works the same way as TitleToPinyin, with a different span color. The "·" separator also
     * gets a span, and it is not in format's character class, so it is not filtered out.
     */
    private void AuthorToPinyin() {
        final SpannableStringBuilder sp = new SpannableStringBuilder(mIdAuthor.getText());

        for (int i = 0; i < sp.length(); i++) {
            //为单个字符设置颜色
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setColor(0xffCEAD53);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            };

            sp.setSpan(clickableSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        mIdAuthor.setText(sp, TextView.BufferType.SPANNABLE);
        //注意需要调用这个，点击事件才会起作用
        mIdAuthor.setMovementMethod(LinkMovementMethod.getInstance());

        mIdAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tx = (TextView) v;
                String content = format(tx.getText().subSequence(tx.getSelectionStart(), tx
                        .getSelectionEnd())
                        .toString().trim());
                if (!TextUtils.isEmpty(content)) {
                    String pinyin = Bopomofo4j.pinyin(content, 0, false, false, null);
                    YYSDK.toast(YYSDK.YToastEnum.success, content + "：" + pinyin);
                    TTSUtil.startSlow(PoetryActivity.this, content);
                }
            }
        });

    }

    /**
     * Works the same way as TitleToPinyin, but over the whole detail text, so a long appreciation
     * text gets one span per character, newlines included. Tapping a newline gives an empty string
     * after format and does nothing.
     */
    private void DetailToPinyin() {
        final SpannableStringBuilder sp = new SpannableStringBuilder(mIdDetail.getText());

        for (int i = 0; i < sp.length(); i++) {
            //为单个字符设置颜色
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    ds.setColor(0xff707070);
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            };

            sp.setSpan(clickableSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // LinkMovementMethod extends ScrollingMovementMethod, so the detail text can still scroll
        // after it replaces the movement method set in onCreate.
        mIdDetail.setText(sp, TextView.BufferType.SPANNABLE);
        //注意需要调用这个，点击事件才会起作用
        mIdDetail.setMovementMethod(LinkMovementMethod.getInstance());

        mIdDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tx = (TextView) v;
                String content = format(tx.getText().subSequence(tx.getSelectionStart(), tx
                        .getSelectionEnd())
                        .toString().trim());
                if (!TextUtils.isEmpty(content)) {
                    String pinyin = Bopomofo4j.pinyin(content, 0, false, false, null);
                    YYSDK.toast(YYSDK.YToastEnum.success, content + "：" + pinyin);
                    TTSUtil.startSlow(PoetryActivity.this, content);
                }
            }
        });
    }


    /**
     * 过滤掉displayStr中的特殊字符
     */
    public static String format(String displayStr) {
        // Removes line breaks plus ASCII and full-width punctuation. The argument must not be
        // null.
        return displayStr.replaceAll("[\r\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]", "");
    }

    /**
     * Opens the body tab of the poem at position: it cancels HandlerUtil and speech, sets Num,
     * fills the three views and highlights the body button. position must be a valid index into
     * TangShiList, which holds when it comes from showList's menu.
     */
    private void choseList(int position) {
        // Cancels the HandlerUtil callback, as onPause does.
        HandlerUtil.stop();

        TTSUtil.stop();

        // Num is updated first, so that later tab clicks show the notes, translation and
        // appreciation of this poem.
        Num = position;//全局的数字
        mIdTitle.setText(TangShiList.get(position).getTitle());
        mIdAuthor.setText(TangShiList.get(Num).getTime() + "·" + TangShiList.get(Num).getAuthor());
        mIdDetail.setText(TangShiList.get(Num).getDetail());
        // Resets scrolling, so the new poem starts at its first line.
        mIdDetail.scrollTo(0, 0);
        mIdZhushi.setBackground(getResources().getDrawable(R.drawable.emty));
        mIdYiwen.setBackground(getResources().getDrawable(R.drawable.emty));
        mIdShangxi.setBackground(getResources().getDrawable(R.drawable.emty));
        mIdZhengwen.setBackground(getResources().getDrawable(R.drawable.bg_gray));
        mIdVoice.setBackground(getResources().getDrawable(R.drawable.emty));
        mIdShare.setBackground(getResources().getDrawable(R.drawable.emty));
        TitleToPinyin();
        AuthorToPinyin();
        DetailToPinyin();
    }

    /**
     * Confirming starts the pack search for the file name "poetry_poetry"; cancelling leaves the
     * list empty, so the next menu tap asks again.
     */
    private void downDialog() {
        YYSDK.getInstance().showSure(this, "温馨提示", "首次使用需要下载资源包！", "取消",
                "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        searchList(YYOSSSDK.FileEnum.File, "poetry_poetry");
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Looks up the pack in the OSS store. The result is handled inside runOnUiThread, so toasts
     * and the download start on the UI thread.
     */
    private void searchList(YYOSSSDK.FileEnum type, String FileName) {
        YYOSSSDK.getInstance().searchList(type, FileName, new YYOSSSDK.OnOssSearchListener() {
            @Override
            public void result(boolean isOK, String err, List<YYOSSSDK.FileBean> fileBeanList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOK) {
                            // A successful search with no results only shows a warning, and
                            // nothing is downloaded.
                            if (fileBeanList.size() == 0) {
                                YYSDK.toast(YYSDK.YToastEnum.warn, "当前没有查询到数据");
                            } else {
                                // Only the first search result is used: its URL for the download
                                // and its name for the saved file. Any other results are ignored.
                                YYOSSSDK.FileBean fileBean = fileBeanList.get(0);
                                String fileUrl = fileBean.getUrl();//获取第一个结果的url，用于下载
                                String fileName = fileBean.getFileName();//获取第一个结果的名字，用于保存文件
                                downFile(fileName, fileUrl);
                            }
                        } else {
                            YYSDK.toast(YYSDK.YToastEnum.err, "搜索失败,请检查网络是否连接");
                        }
                    }
                });

            }
        });
    }

    private void downFile(String FileName, String url) {
        // The file is saved in the app's external files directory under the name returned by the
        // search.
        File files = PoetryActivity.this.getExternalFilesDir(null);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(files.getAbsolutePath(), FileName)
                {
                    @Override
                    public void inProgress(float progress, long total) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a failed download, only a toast is shown; the list stays empty, and
                        // the menu offers the download again.
                        YYSDK.toast(YYSDK.YToastEnum.err, "下载错误！");
                    }

                    @Override
                    public void onResponse(File file) {
                        // Reads the saved file as one string, parses it as a JSON array of
                        // PoetryDataBean, stores the entries, and calls showPoetry to reload the
                        // list and show a random poem from it.
                        final String data = readFile(file.getAbsolutePath());
                        List<PoetryDataBean> list = new ArrayGson().fromJsonList(data, PoetryDataBean.class);
                        //保存数据
                        PoetryDataBeanSqlUtil.getInstance().addList(list);

                        //刷新界面
                        showPoetry();
                    }
                });
    }

    /**
     * 读文件
     */
    public static String readFile(String path) {
        // Returns an empty string when the file does not exist, and null when opening or reading
        // it fails.
        StringBuilder fileData = new StringBuilder();
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                // InputStreamReader uses the platform default charset here, so the file is decoded
                // with it.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                String line;
                // readLine drops line breaks and the lines are joined with nothing between them.
                // Lines "[{" and "}]" become "[{}]", which is fine for JSON but loses the newlines
                // of any other text.
                while ((line = bufferedReader.readLine()) != null) {
                    fileData.append(line);
                }
                // The reader is closed only after reading finishes normally.
                bufferedReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return fileData.toString();
    }

    /**
     * Binds every view from the layout, and registers this activity as the click listener of the
     * six buttons, so every tap goes through the id switch in onClick.
     */
    private void initView() {
        // 下雪
        mSnowFly = (SnowFlyView) findViewById(R.id.snow_fly);

        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);

        mIdTitle = (TextView) findViewById(R.id.id_title);

        mIdAuthor = (TextView) findViewById(R.id.id_author);

        mIdDetail = (TextView) findViewById(R.id.id_detail);

        mIdZhengwen = (RelativeLayout) findViewById(R.id.id_zhengwen);

        mIdZhushi = (RelativeLayout) findViewById(R.id.id_zhushi);

        mIdYiwen = (RelativeLayout) findViewById(R.id.id_yiwen);

        mIdShangxi = (RelativeLayout) findViewById(R.id.id_shangxi);

        mIdShare = (RelativeLayout) findViewById(R.id.id_share);

        mIdVoice = (RelativeLayout) findViewById(R.id.id_voice);
        mIdMain = (RelativeLayout) findViewById(R.id.id_main);

        // Only these six layouts are routed to onClick; the title bar uses its own listener, set
        // in onCreate.
        mIdZhengwen.setOnClickListener(this);
        mIdZhushi.setOnClickListener(this);
        mIdYiwen.setOnClickListener(this);
        mIdShangxi.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdVoice.setOnClickListener(this);

    }
}
