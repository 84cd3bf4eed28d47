/*
 * Runs the earning screen. onCreate seeds a missing balance and progress with 0.0 and resets the
 * per-day click counter when the stored date string differs from today's. It then loads a banner
 * ad, wires three buttons to onClick and points a tour overlay at the click button. An accepted
 * press raises the stored count, loads an interstitial ad and starts the timer, whose onFinish
 * calls setBalance then setView and leaves the button disabled. Returns from the share sheet reach
 * onActivityResult, which calls setShareBalance and counts shares in shareCount, a field that is
 * not written to preferences.
 */
package com.rallavo;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Main screen flow: a click runs a 12-second timer and then credits a reward. Up to 10 clicks are
 * allowed per calendar day, and five shares re-enable the click button.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {
    private AdView mAdView,mAdView1,mAdView2;
    private Button description, clickhere, earn,shareandearn,transfermoney,tutorials,percent;
    private TextView mybalance,tv_share_count,tv_prog,rupee;
    private RelativeLayout ly_click;
    /**
     * Set by the tier chains in setBalance and setShareBalance just before being added to the
     * stored totals.
     */
    private double progressIncrement, balanceIncrement;
    /**
     * Compared with the stored TOTAL_SAVED count: with counts 0 through 9 the click goes ahead, so
     * the day's eleventh press shows the limit dialog.
     */
    private static final int COUNT_LIMIT = 10;
    private SharedPreferences.Editor editor;
    private String MY_PREFS_NAME = "preferences";
    int progress_done = 0, rupees_increment = 0;
    ProgressBar progressBar,progress_ongoing;
    private LinearLayout ly_watch,ly_share;
    private CountDownTimer mCountDownTimer;
    /**
     * Every read and write of balance, progress, date and count goes through this helper, so the
     * values outlive the activity.
     */
    private CommonPrefrence commonPrefrence = new CommonPrefrence();
    private SharedPreferences mPref;
    private InterstitialAd mInterstitialAd;
    private TourGuide mTourGuideHandler,mShareTourGuideHandler;
    /**
     * Stored progress at the start of a reward, read only to pick the tier.
     */
    private double tempProgress = 0;
    private int totalCount;
    /**
     * Counts shares since the last reset; it starts at 0 whenever a new instance of the activity
     * is created.
     */
    private int shareCount = 0;
    ImageView coin;
    private ScheduledExecutorService Schedulers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        new GetVersionCode(this).execute();
        // Seeding here gives the unboxing in setBalance and setView a value to read on first run.
        if (commonPrefrence.getTotalBalancePref(this) == null){
            commonPrefrence.setTotalBalancePref(this,0.0);
        }
        if (commonPrefrence.getTotalProgressPref(this) == null){
            commonPrefrence.setTotalProgressPref(this,0.0);
        }
        // the daily click count is reset whenever the stored date changes
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // No stored date yet: store today's and start the count at "0".
        if (commonPrefrence.getDate(this) == null) {
            commonPrefrence.setDate(this,currentDate);
            commonPrefrence.setTotalCountPref(this, "0");
        } else {
            // Any difference between the yyyy-MM-dd strings resets the count, whether the day
            // moved forward or back.
            if (!commonPrefrence.getDate(this).equalsIgnoreCase(currentDate)) {
               commonPrefrence.setDate(this,currentDate);
                commonPrefrence.setTotalCountPref(this, "0");
            }
        }

        // Covers a stored date that matches today but has no count written, so onClickHere starts
        // from "0".
        if (commonPrefrence.getTotalCountPref(this) == null) {
            commonPrefrence.setTotalCountPref(this, "0");
        }


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        description = findViewById(R.id.description);
        clickhere = findViewById(R.id.click_here);
        earn = findViewById(R.id.earn);
        mybalance = findViewById(R.id.mybalance);
        progress_ongoing = findViewById(R.id.progress_ongoing);
        // This bar tracks the timer on a 0 to 100 scale; progressBar below shows overall progress
        // from preferences.
        progress_ongoing.setMax(100);
        progressBar = findViewById(R.id.progress_limit);

        ly_watch = findViewById(R.id.ly_watch);
        ly_share = findViewById(R.id.ly_share);
        ly_click = findViewById(R.id.ly_click);
        tv_share_count = findViewById(R.id.tv_share_count);
        tv_prog = findViewById(R.id.tv_prog);
        rupee = findViewById(R.id.rupee);
        percent = findViewById(R.id.percent);
        shareandearn = findViewById(R.id.share_and_earn) ;
        transfermoney = findViewById(R.id.transfer_money);
        transfermoney.setOnClickListener(this);
        clickhere.setOnClickListener(this);
        shareandearn.setOnClickListener(this);

        // This tour highlights the click button; onClickHere calls cleanUp on it at the start of
        // each press.
        mTourGuideHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("हैलो दोस्त")
                        .setDescription("पैसे कमाने के लिए यह बटन दबाइए"))
                .setOverlay(new Overlay())
                .playOn(clickhere);

        // Fills the balance, percentage and progress bar from preferences before any reward is
        // earned.
        setView();
    }



    @Override
    public void onClick(View v) {
        // Each case handles one of the three buttons given this listener in onCreate; other ids
        // fall through with no action.
        switch (v.getId()){
            case R.id.share_and_earn:
                // The share tour is created only by a press that passes the limit check, so before
                // that the field is null.
                if (mShareTourGuideHandler != null)
                {
                    mShareTourGuideHandler.cleanUp();
                }
                onClickShere();
                break;

            case R.id.click_here:
                onClickHere();
                break;

            case R.id.transfer_money:
                startActivity(new Intent(FirstActivity.this, PaymentActivity.class));
                break;
        }
    }

    private void onClickShere() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String link = "\u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u0905\u0917\u0930 \u0906\u092a \u090f\u0915\u094d\u0938\u094d\u091f\u094d\u0930\u093e \u0907\u0928\u0915\u092e \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948 \u0924\u094b \u092f\u0947 \u0906\u092a \u0915\u0947 \u0932\u093f\u090f \u090f\u0915 \u0938\u0941\u0928\u0939\u0930\u093e \u092e\u094c\u0915\u093e \u0939\u0948\u0964 \ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47\ud83d\udc47MoneyKing \u0906\u092a \u0915\u094b \u0939\u0930 \u0930\u094b\u091c \u0915\u092e \u0938\u0947 \u0915\u092e 1000 \u0930\u0941\u092a\u090f \u0915\u092e\u093e\u0928\u0947 \u0915\u093e \u092e\u094c\u0915\u093e \u0926\u0947 \u0930\u0939\u093e \u0939\u0948\u0964 \ud83d\ude32\ud83d\ude32\ud83d\ude32\ud83d\ude32\ud83d\ude32\ud83d\ude32\ud83d\ude32\ud83d\ude32\ud83d\ude32\ud83d\ude32 \u0905\u092c \u0906\u092a \u092f\u0947 \u0938\u094b\u091a \u0930\u0939\u0947 \u0939\u094b\u0902\u0917\u0947 \u0915\u0940 \u0915\u094b\u0908 \u0939\u092e\u0947\u0902 \u0907\u0924\u0928\u0947 \u0930\u0941\u092a\u090f \u0915\u094d\u092f\u094b\u0902 \u0926\u0947\u0917\u093e, \u0924\u094b \u0939\u092e \u0906\u092a \u0915\u094b \u092c\u0924\u093e \u0926\u0947 \u0915\u0940  MoneyKing \u0906\u092a \u0915\u094b \u092f\u0947  \u0930\u0941\u092a\u090f \u092b\u094d\u0930\u0940 \u092e\u0947\u0902 \u0928\u0939\u0940\u0902 \u0926\u0947 \u0930\u0939\u093e \u0939\u0948,  \u0906\u092a \u0915\u094b \u0939\u0930 \u0930\u094b\u091c \u0907\u0938 \u0910\u092a\u094d\u092a \u092a\u0930 \u0915\u0941\u091b \u0926\u0947\u0930 \u0915\u093e\u092e \u0915\u0930\u0928\u093e \u0939\u0948 \u0905\u092a\u0928\u093e \u0925\u094b\u095c\u093e \u0938\u093e \u0938\u092e\u092f \u0907\u0938 app \u0915\u094b \u0926\u0947\u0928\u093e \u0939\u0948, \u0909\u0938\u0915\u0947 \u092c\u0926\u0932\u0947 \u092e\u0947\u0902 \u0906\u092a \u0915\u094b \u092f\u0947  \u0907\u0928\u0915\u092e \u0926\u0940 \u091c\u093e\u090f\u0917\u0940\u0964 \ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\ud83d\udcf1\u0926\u094b\u0938\u094d\u0924\u094b\u0902  \u0915\u0902\u092a\u0928\u0940 \u092f\u0947 \u0938\u092c \u0905\u092a\u0928\u0947 \u092a\u094d\u0930\u092e\u094b\u0936\u0928 \u0915\u0947 \u0932\u093f\u090f \u0915\u0930 \u0930\u0939\u0940 \u0939\u0948\u0964 \u0924\u094b \u0905\u092d\u0940 app download \u0915\u0930\u0947 \u0914\u0930 \u0905\u092a\u0928\u0947 \u0926\u094b\u0938\u094d\u0924\u094b\u0902 \u0915\u094b \u092d\u0940 \u0936\u0947\u092f\u0930 \u0915\u0930\u0947\u0964 \nHey check out my app at: https://play.google.com/store/apps/details?id=com.paisaking99";
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        sendIntent.setType("text/plain");
        // Request code 100 is the one value onActivityResult acts on.
        startActivityForResult(sendIntent, 100);
    }

    private void onClickHere() {
        if (mTourGuideHandler != null)
        {
            mTourGuideHandler.cleanUp();
        }

        int total = 0;

        // The count is a decimal string; a value that fails to parse is logged and total stays 0,
        // so the click goes ahead.
        String mGetTotal = commonPrefrence.getTotalCountPref(this);
        if (mGetTotal != null) {
            try {
                total = Integer.parseInt(mGetTotal);
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
            }
        }

        // With a stored count of 10 the dialog opens and nothing is written; with 9 the count
        // becomes "10" and the timer starts.
        if(total >= COUNT_LIMIT) {
            showLimitAlert();
        } else {
            // The count is raised before the timer runs, so a press whose timer is cancelled in
            // onDestroy still uses one of the day's clicks.
            commonPrefrence.setTotalCountPref(this, String.valueOf(total+1));
            mShareTourGuideHandler = TourGuide.init(FirstActivity.this).with(TourGuide.Technique.Click)
                    .setPointer(new Pointer())
                    .setToolTip(new ToolTip()
                            .setTitle("शेयर करे")
                            .setDescription("अपने दोस्तों से शेयर करे और ज्यादा से ज्यादा पैसे कमाए"))
                    .setOverlay(new Overlay())
                    .playOn(shareandearn);

            // The interstitial loads asynchronously and is shown from its listener, so it can
            // appear while the timer is running.
            loadAdd();

            // Swaps the click area for the watch area during the countdown; onFinish swaps them
            // back and also shows the share area.
            progress_ongoing.setVisibility(View.VISIBLE);
            ly_watch.setVisibility(View.VISIBLE);
            ly_click.setVisibility(View.GONE);
            // A one-element array lets the anonymous timer change the tick count, since a captured
            // local must be effectively final.
            final int progressTick[] = {0};
            progress_ongoing.setProgress(progressTick[0]);

            // 12 seconds at 10 ms per tick, i.e. 1200 ticks fill the bar
            mCountDownTimer = new CountDownTimer(12000, 10) {
                public void onTick(long millisUntilFinished) {
                    Log.v("Log_tag", "Tick of Progress" + progressTick[0] + millisUntilFinished);
                    progressTick[0]++;
                    // Integer arithmetic: after 600 ticks, 600 * 100 / 1200 = 50. CountDownTimer
                    // can deliver fewer ticks than 1200, and onFinish sets 100 directly, so the
                    // bar still ends full.
                    progress_ongoing.setProgress(progressTick[0] * 100 / 1200);
                }

                public void onFinish() {
                    // The reward is credited only when the full 12 seconds elapse.
                    setBalance();
                    // Runs after setBalance so the shown balance and progress include the reward
                    // just stored.
                    setView();
                    progressTick[0]++;
                    progress_ongoing.setProgress(100);
                    progress_ongoing.setVisibility(View.GONE);
                    ly_watch.setVisibility(View.GONE);
                    ly_click.setVisibility(View.VISIBLE);
                    ly_share.setVisibility(View.VISIBLE);
                    // The button stays disabled until the fifth share in onActivityResult.
                    clickhere.setEnabled(false);
                }
            }.start();

        }
    }

    /**
     * Shows limit_dialog at full width over a transparent window background; the close button or
     * the back key dismisses it.
     */
    private void showLimitAlert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.limit_dialog);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //set balance
    private void setBalance() {
        // Tiers by stored progress: from 0 to 25 each reward adds 0.3 progress and 20 balance, and
        // each higher tier divides the progress step by 10 and lowers the balance step to 10, 5
        // and 2. Starting from 0.0, about 84 timed rewards lift progress past 25.
        tempProgress = commonPrefrence.getTotalProgressPref(this);
        // Each boundary belongs to the lower tier, so progress of exactly 25.0 still earns 0.3 and
        // 20.
        if (tempProgress >= 0.0 && tempProgress <= 25) {
            progressIncrement = .3;
            balanceIncrement = 20;
        } else if (tempProgress > 25.0 && tempProgress <= 50) {
            progressIncrement = .03;
            balanceIncrement = 10;
        } else if (tempProgress > 50.0 && tempProgress <= 75) {
            progressIncrement = .003;
            balanceIncrement = 5;
        } else if (tempProgress > 75.0 && tempProgress <= 100) {
            progressIncrement = .0003;
            balanceIncrement = 2;
        }
        // Both totals are read again from preferences. With a balance of 40.0 and progress of 0.6,
        // one reward stores 60.0 and 0.9.
        double balance = commonPrefrence.getTotalBalancePref(this) + balanceIncrement;
        double progress = commonPrefrence.getTotalProgressPref(this) + progressIncrement;
        commonPrefrence.setTotalBalancePref(this, balance);
        commonPrefrence.setTotalProgressPref(this, progress);
    }

    private void setView() {

        // Rounded to two decimals, so a balance of 60.0 is shown as 60.00 after the rupee sign.
        rupee.setText("₹ " + String.format("%.2f", commonPrefrence.getTotalBalancePref(this)));

        tv_prog.setText(String.format("%.2f", commonPrefrence.getTotalProgressPref(this)) + "%");
        // intValue truncates: progress of 25.2 sets the bar to 25, and any value under 1 leaves it
        // empty.
        progressBar.setProgress(commonPrefrence.getTotalProgressPref(this).intValue());
    }





    /**
     * A new interstitial is created for every accepted click, with its unit id taken from
     * resources.
     */
    private void loadAdd() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.d("FULLADD", "Laded");
                // Shown as soon as it finishes loading; a failed load is only logged and the timer
                // carries on.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("FULLADD", "Error");
            }

        });

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 100 counts as a share, since a send action reports no result.
        if (requestCode == 100) {

            // Each return is credited first and then counted; the fifth also resets the counter,
            // hides the share area and re-enables the click button.
            setShareBalance();
            shareCount++;
            tv_share_count.setText("("+shareCount+"/5)");
            // shareCount runs 1 to 5 across returns; at 5 it goes back to 0 so the label reads
            // (0/5).
            if(shareCount == 5) {
                shareCount = 0;
                tv_share_count.setText("("+shareCount+"/5)");
                ly_share.setVisibility(View.GONE);
                clickhere.setEnabled(true);
            }

        }
    }

    /**
     * Uses the same progress limits as setBalance with a quarter of its progress step and smaller
     * balance steps: from 0 to 25 a share adds 0.075 progress and 5 balance, and above 75 it adds
     * 0.000075 progress and no balance. At progress 10.0 and balance 100.0, one share stores
     * 10.075 and 105.0.
     */
    private void setShareBalance() {
        tempProgress = commonPrefrence.getTotalProgressPref(this);
        if (tempProgress >= 0.0 && tempProgress <= 25) {
            progressIncrement = .075;
            balanceIncrement = 5;
        } else if (tempProgress > 25.0 && tempProgress <= 50) {
            progressIncrement = .0075;
            balanceIncrement = 2;
        } else if (tempProgress > 50.0 && tempProgress <= 75) {
            progressIncrement = .00075;
            balanceIncrement = 1;
        } else if (tempProgress > 75.0 && tempProgress <= 100) {
            progressIncrement = .000075;
            balanceIncrement = 0;
        }

        double balance = commonPrefrence.getTotalBalancePref(this) + balanceIncrement;
        double progress = commonPrefrence.getTotalProgressPref(this) + progressIncrement;
        commonPrefrence.setTotalBalancePref(this, balance);
        commonPrefrence.setTotalProgressPref(this, progress);
        // A share refreshes the displayed balance and progress at once.
        setView();
    }

    @Override
    protected void onDestroy() {
        // A timer left running would credit the reward and touch this screen's views after it is
        // gone.
        if (mCountDownTimer != null) {
            // Cancelling stops further onTick and onFinish calls.
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
