/*
 * Runs a reward screen. Tapping the click button loads an interstitial ad and runs a 12-second
 * progress countdown, and its finish credits balance and progress through setBalance. Returning
 * from the share chooser credits smaller amounts through setShareBalance. Both reward methods read
 * the two totals from CommonPrefrence, raise them by the tier of the stored progress and write
 * them back, then setView redraws the rupee text, the percent text and the limit bar from the
 * stored values. A separate counter lives in this activity's own preferences, and transfer opens
 * PaymentActivity, which reads the same stored progress.
 */
package com.rallavo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.ScheduledExecutorService;

import tourguide.tourguide.TourGuide;

public class MainActivity extends AppCompatActivity {

    private SharedPreferences mPref;
    private SharedPreferences.Editor editor;
    private InterstitialAd mInterstitialAd;
    private String MY_PREFS_NAME = "preferences";
    private Button earn, description, clickhere,shareandearn,tutorials,transfermoney;
    private AdView mAdView1, mAdView2;
    private TextView mybalance;
    private CountDownTimer mCountDownTimer;
    private RelativeLayout ly_click;
    int progress_done = 0;
    ProgressBar progressBar,progress_ongoing;
    int rupees_increment = 0;
    private int totalCount;
    private CommonPrefrence commonPrefrence = new CommonPrefrence();
    private LinearLayout ly_watch, ly_share;
    private TextView tv_share_count,rupee;
    private double tempProgress = 0.0;
    ImageView coin;
    private Button percent;
    private TextView tv_prog;
    /**
     * Shares counted since the last reset. It is held only in memory, so it restarts at zero
     * whenever the activity is recreated, unlike the stored totals.
     */
    private int shareCount = 0;
    private TourGuide mShareTourGuideHandler,mTourGuideHandler;
    private ScheduledExecutorService Schedulers;
    /**
     * Set by whichever reward method ran last. Each call picks both values from the tier of the
     * stored progress just before adding them.
     */
    private double progressIncrement,balanceIncrement;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Seeds both totals with 0.0 on first run, because the reward arithmetic and setView unbox
        // these values and a null would throw.
        if (commonPrefrence.getTotalBalancePref(MainActivity.this) == null) {
            commonPrefrence.setTotalBalancePref(MainActivity.this, 0.0);
        }
        if (commonPrefrence.getTotalProgressPref(MainActivity.this) == null) {
            commonPrefrence.setTotalProgressPref(MainActivity.this, 0.0);
        }
        tutorials = findViewById(R.id.tutorials);
        // A preferences file owned by this activity and used only for the counter kept by count().
        mPref = getPreferences(MODE_PRIVATE);
        editor = mPref.edit();
        description = findViewById(R.id.description);
        clickhere = findViewById(R.id.click_here);
        earn = findViewById(R.id.earn);
        mybalance = findViewById(R.id.mybalance);
        progress_ongoing = findViewById(R.id.progress_ongoing);
        progress_ongoing.setMax(100);
        progressBar = findViewById(R.id.progress_limit);
        ly_watch = findViewById(R.id.ly_watch);
        ly_share = findViewById(R.id.ly_share);
        ly_click = findViewById(R.id.ly_click);
        tv_share_count = findViewById(R.id.tv_share_count);
        tv_prog = findViewById(R.id.tv_prog);
        rupee = findViewById(R.id.rupee);
        percent = findViewById(R.id.percent);
        shareandearn = findViewById(R.id.share_and_earn);
        transfermoney = findViewById(R.id.transfer_money);
        transfermoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent payment_intent = new Intent(MainActivity.this,PaymentActivity.class);
                startActivity(payment_intent);
            }
        });

        clickhere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAdd();
                // Swaps the click panel for the watch panel until onFinish swaps them back and
                // also reveals the share panel.
                progress_ongoing.setVisibility(View.VISIBLE);
                ly_watch.setVisibility(View.VISIBLE);
                ly_click.setVisibility(View.GONE);
                // A one-element array lets the anonymous timer change the count, since captured
                // locals must be effectively final.
                final int[] ticks = {0};
                progress_ongoing.setProgress(ticks[0]);
                // 12 s timer ticking every 10 ms fills progress_ongoing up to 100
                mCountDownTimer = new CountDownTimer(12000, 10) {
                    public void onTick(long millisUntilFinished) {
                        Log.v("Log_tag", "Tick of Progress" + ticks[0] + millisUntilFinished);
                        ticks[0]++;
                        // Integer math over 1200 expected ticks, so tick 600 gives 600*100/1200 =
                        // 50. Ticks can be skipped while the main thread is busy, which is why
                        // onFinish sets 100 directly.
                        progress_ongoing.setProgress(ticks[0] * 100 / (12000 / 10));
                    }

                    @Override
                    public void onFinish() {
                        // The reward is credited only here, so a countdown cancelled in onDestroy
                        // pays nothing.
                        setBalance();
                        ticks[0]++;
                        progress_ongoing.setProgress(100);
                        progress_ongoing.setVisibility(View.GONE);
                        ly_watch.setVisibility(View.GONE);
                        ly_click.setVisibility(View.VISIBLE);
                        ly_share.setVisibility(View.VISIBLE);

                    }
                };
                mCountDownTimer.start();
            }
        });
        shareandearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.store_url) + getPackageName());
                sendIntent.setType("text/plain");
                // Request code 100 is matched in onActivityResult, where the share is counted.
                startActivityForResult(sendIntent, 100);
            }
        });
        tutorials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        setView();

    }

    /**
     * Builds a fresh interstitial on each tap and shows it from onAdLoaded, so the ad appears as
     * soon as it arrives, during the countdown. A failed load is only logged and the countdown
     * runs on regardless.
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
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("FULLADD", "Error");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request code 100 counts as a share, since a send action reports no
        // result.
        if (requestCode == 100) {
            count();
            setShareBalance();
            shareCount++;
            // Shows progress toward five shares, for example (3/5).
            tv_share_count.setText("(" + shareCount + "/5)");
            // The fifth share resets the count, hides the share panel until the next countdown
            // finishes, and enables the click button.
            if (shareCount == 5) {
                shareCount = 0;
                tv_share_count.setText("(" + shareCount + "/5)");
                ly_share.setVisibility(View.GONE);
                clickhere.setEnabled(true);
            }
        }
    }


    /**
     * Reads the stored counter, adds one and saves it with commit, which writes synchronously,
     * then shows the new total in a toast.
     */
    private void count() {

        totalCount = mPref.getInt("counter", 0);
        totalCount++;
        editor.putInt("counter", totalCount);
        editor.commit();
        Toast.makeText(this, "Total Application counter Reach to " + totalCount, Toast.LENGTH_SHORT).show();


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // Rewards shrink as the stored progress moves into higher quarters
    private void setBalance() {
        tempProgress = commonPrefrence.getTotalProgressPref(MainActivity.this);
        // Each tier includes its upper bound, so 25.0 still pays 0.3 and 20 while 25.01 pays 0.03
        // and 10. Starting from 10.0, one countdown stores 10.3 as progress and adds 20 to the
        // balance.
        if (tempProgress >= 0.0 && tempProgress <= 25.0) {
            progressIncrement = 0.3;
            balanceIncrement = 20;
        } else if (tempProgress > 25.0 && tempProgress <= 50.0) {
            progressIncrement = 0.03;
            balanceIncrement = 10;
        } else if (tempProgress > 50.0 && tempProgress <= 75.0) {
            progressIncrement = 0.003;
            balanceIncrement = 5;
        } else if (tempProgress > 75.0 && tempProgress <= 100.0) {
            progressIncrement = 0.0003;
            balanceIncrement = 2;
        }
        double currentBalance = commonPrefrence.getTotalBalancePref(MainActivity.this) + balanceIncrement;
        // Re-reads the stored progress, which equals tempProgress here. Both totals are written
        // before setView reads them back.
        double progressBarValue = commonPrefrence.getTotalProgressPref(MainActivity.this) + progressIncrement;
        commonPrefrence.setTotalBalancePref(MainActivity.this, currentBalance);
        commonPrefrence.setTotalProgressPref(MainActivity.this, progressBarValue);
        setView();
    }

    private void setView() {
        // Both labels round to two decimals while the bar takes only the integer part, so 25.9
        // shows as 25.90% with the bar at 25.
        rupee.setText("₹ " + String.format("%.2f", commonPrefrence.getTotalBalancePref(MainActivity.this)));
        tv_prog.setText(String.format("%.2f", commonPrefrence.getTotalProgressPref(MainActivity.this)) + "%");
        progressBar.setProgress(commonPrefrence.getTotalProgressPref(MainActivity.this).intValue());
    }

    private void setShareBalance() {
        tempProgress = commonPrefrence.getTotalProgressPref(MainActivity.this);
        // Same tier bounds as setBalance, with a quarter of its progress steps and smaller balance
        // steps. Above 75 a share adds progress but no balance, and from 10.0 one share stores
        // 10.075.
        if (tempProgress >= 0.0 && tempProgress <= 25.0) {
            progressIncrement = 0.075;
            balanceIncrement = 5;
        } else if (tempProgress > 25.0 && tempProgress <= 50.0) {
            progressIncrement = 0.0075;
            balanceIncrement = 2;
        } else if (tempProgress > 50.0 && tempProgress <= 75.0) {
            progressIncrement = 0.00075;
            balanceIncrement = 1;
        } else if (tempProgress > 75.0 && tempProgress <= 100.0) {
            progressIncrement = 0.000075;
            balanceIncrement = 0;
        }

        double currentBalance = commonPrefrence.getTotalBalancePref(MainActivity.this) + balanceIncrement;
        double progressBarValue = commonPrefrence.getTotalProgressPref(MainActivity.this) + progressIncrement;
        commonPrefrence.setTotalBalancePref(MainActivity.this, currentBalance);
        commonPrefrence.setTotalProgressPref(MainActivity.this, progressBarValue);
        setView();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A countdown left running would credit the reward and touch this screen's views after it
        // is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }


}
