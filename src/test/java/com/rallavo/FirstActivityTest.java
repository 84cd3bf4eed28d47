/*
 * Drives FirstActivity under Robolectric and checks its views and CommonPrefrence after each step.
 * A click is counted at once and credited after a timed wait. A share comes back through an
 * activity result, and the day's count and date are checked across restarts. Where a test needs a
 * starting state it sets preferences before start(), which is when the activity reads and resets
 * them.
 */
package com.rallavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * Robolectric builds a fresh application for each test, so the preferences start empty in
     * every one.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final CommonPrefrence prefs = new CommonPrefrence();
    /**
     * Today's date in the yyyy-MM-dd form that prefs.getDate returns after a start.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    private FirstActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views are laid out and listeners are set.
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first search for any TextView whose text contains the string. Visibility is ignored,
     * so false means no view holds the text at all, not merely that it is hidden.
     */
    private static boolean screenShows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (screenShows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void share(FirstActivity activity, int resultCode) {
        activity.findViewById(R.id.share_and_earn).performClick();
        // The share button must start an activity for result, or this is null and throws. The
        // intent is fed back with the given code and no data.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(share, resultCode, null);
    }

    @Test
    public void launcherStartsFirstActivityWithDefaultsAndTip() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(0.0, prefs.getTotalBalancePref(context), 0);
        assertEquals(0.0, prefs.getTotalProgressPref(context), 0);
        assertEquals(today, prefs.getDate(context));
        assertEquals("0", prefs.getTotalCountPref(context));
        assertEquals("₹ 0.00", text(activity, R.id.rupee));
        assertEquals("0.00%", text(activity, R.id.tv_prog));
        assertTrue(screenShows(activity.getWindow().getDecorView(), "हैलो दोस्त"));
    }

    @Test
    public void clickCountsWatchesAndCreditsAfterTwelveSeconds() {
        FirstActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        activity.findViewById(R.id.click_here).performClick();
        // The count rises on the click itself, before any credit, and the first tip gives way to
        // the share tip.
        assertEquals("1", prefs.getTotalCountPref(context));
        assertFalse(screenShows(decor, "हैलो दोस्त"));
        assertTrue(screenShows(decor, "शेयर करे"));
        assertTrue(shows(activity, R.id.ly_watch));
        assertFalse(shows(activity, R.id.ly_click));

        // The balance is unchanged after 11 s and credited by 12 s, so the delay lies in (11, 12]
        // seconds. One click adds ₹20 and 0.3 progress.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals("₹ 0.00", text(activity, R.id.rupee));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("₹ 20.00", text(activity, R.id.rupee));
        assertEquals("0.30%", text(activity, R.id.tv_prog));
        assertFalse(shows(activity, R.id.ly_watch));
        assertTrue(shows(activity, R.id.ly_click));
        assertTrue(shows(activity, R.id.ly_share));
        assertFalse(activity.findViewById(R.id.click_here).isEnabled());
    }

    @Test
    public void dayLimitOpensDialogAndCountsNothing() {
        prefs.setDate(context, today);
        // A count of 10 stored for today is at the limit, so the click opens a dialog instead of
        // counting.
        prefs.setTotalCountPref(context, "10");
        FirstActivity activity = start();
        activity.findViewById(R.id.click_here).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Even after the full delay nothing is credited, so a blocked click schedules no reward.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals("10", prefs.getTotalCountPref(context));
        assertEquals("₹ 0.00", text(activity, R.id.rupee));
    }

    @Test
    public void tenthClickIsAllowed() {
        prefs.setDate(context, today);
        // At 9 the click still passes and reaches 10 with no dialog, so the block starts at 10.
        prefs.setTotalCountPref(context, "9");
        start().findViewById(R.id.click_here).performClick();
        assertEquals("10", prefs.getTotalCountPref(context));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherDayResetsTheCountAndTheSameDayKeepsIt() {
        // A stored date other than today makes start() reset the count to 0 and store today. On
        // the same day the count is left as stored.
        prefs.setDate(context, "2000-01-01");
        prefs.setTotalCountPref(context, "10");
        start();
        assertEquals(today, prefs.getDate(context));
        assertEquals("0", prefs.getTotalCountPref(context));

        prefs.setTotalCountPref(context, "7");
        start();
        assertEquals("7", prefs.getTotalCountPref(context));
    }

    @Test
    public void shareSendsTextAndFiveOkResultsReopenClicking() {
        FirstActivity activity = start();
        activity.findViewById(R.id.click_here).performClick();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);

        activity.findViewById(R.id.share_and_earn).performClick();
        ShadowActivity.IntentForResult sent =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("text/plain", sent.intent.getType());
        assertEquals(100, sent.requestCode);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("(1/5)", text(activity, R.id.tv_share_count));
        // A share adds ₹5 and 0.075 progress: 20 + 5 = 25, and 0.30 + 0.075 = 0.375, shown as
        // 0.38%.
        assertEquals("₹ 25.00", text(activity, R.id.rupee));
        assertEquals("0.38%", text(activity, R.id.tv_prog));

        // Four more make five shares. After that the counter returns to 0 of 5, the share row
        // hides and clicking is enabled again.
        for (int i = 0; i < 4; i++) {
            share(activity, Activity.RESULT_OK);
        }
        assertEquals("(0/5)", text(activity, R.id.tv_share_count));
        assertFalse(shows(activity, R.id.ly_share));
        assertTrue(activity.findViewById(R.id.click_here).isEnabled());
    }

    @Test
    public void shareTargetThatReturnsNoResultStillCounts() {
        FirstActivity activity = start();
        // A canceled result is credited like RESULT_OK; from zero it gives ₹5 and 0.075 progress.
        share(activity, Activity.RESULT_CANCELED);
        assertEquals("(1/5)", text(activity, R.id.tv_share_count));
        assertEquals("₹ 5.00", text(activity, R.id.rupee));
        assertEquals(0.075, prefs.getTotalProgressPref(context), 1e-9);
    }

    @Test
    public void rewardTiersKeepTheirEdgesInTheLowerTier() {
        prefs.setTotalBalancePref(context, 0.0);
        // Progress of exactly 25 still earns +20 and +0.3 progress, the same as from zero, giving
        // 25.3.
        prefs.setTotalProgressPref(context, 25.0);
        FirstActivity activity = start();
        activity.findViewById(R.id.click_here).performClick();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(20.0, prefs.getTotalBalancePref(context), 1e-9);
        assertEquals(25.3, prefs.getTotalProgressPref(context), 1e-9);

        // At 75.5 a share adds no money and only 0.000075 progress, a thousandth of the 0.075 it
        // gives from zero.
        prefs.setTotalProgressPref(context, 75.5);
        share(activity, Activity.RESULT_OK);
        assertEquals(20.0, prefs.getTotalBalancePref(context), 1e-9);
        assertEquals(75.500075, prefs.getTotalProgressPref(context), 1e-9);
    }

    @Test
    public void transferMoneyOpensPayment() {
        FirstActivity activity = start();
        activity.findViewById(R.id.transfer_money).performClick();
        assertEquals(PaymentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
