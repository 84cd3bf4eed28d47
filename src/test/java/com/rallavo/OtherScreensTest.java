/*
 * Covers MainActivity, PaymentActivity and SplashScreenActivity under Robolectric, reusing
 * FirstActivityTest's text and shows helpers. MainActivity goes through the same click, share and
 * transfer steps as FirstActivity. PaymentActivity is checked through its three option dialogs,
 * and the splash screen only for its layout and for starting nothing.
 */
package com.rallavo;

import static com.rallavo.FirstActivityTest.shows;
import static com.rallavo.FirstActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CommonPrefrence prefs = new CommonPrefrence();

    @Test
    public void mainActivityClicksSharesAndCounts() {
        // MainActivity starts from the same zero balance and gives the same ₹20 and 0.30% per
        // credited click as FirstActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("₹ 0.00", text(activity, R.id.rupee));
        activity.findViewById(R.id.click_here).performClick();
        assertTrue(shows(activity, R.id.ly_watch));
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals("₹ 20.00", text(activity, R.id.rupee));
        assertEquals("0.30%", text(activity, R.id.tv_prog));
        assertTrue(shows(activity, R.id.ly_share));

        activity.findViewById(R.id.share_and_earn).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("text/plain", sent.intent.getType());
        assertEquals(100, sent.requestCode);
        assertTrue(sent.intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.rallavo"));
        // A canceled result still counts: it raises a toast with the running total and adds ₹5 to
        // the 20 already credited.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Total Application counter Reach to 1", ShadowToast.getTextOfLatestToast());
        assertEquals("(1/5)", text(activity, R.id.tv_share_count));
        assertEquals("₹ 25.00", text(activity, R.id.rupee));

        activity.findViewById(R.id.transfer_money).performClick();
        assertEquals(PaymentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentOptionsShowStoredProgressUntilOk() {
        // 42.5 is shown with two decimals, as 42.50%, in every option's dialog.
        prefs.setTotalProgressPref(context, 42.5);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // Options and titles are matched by index, so both arrays must keep the same order and
        // length.
        int[] options = {R.id.paytm, R.id.paypal, R.id.bank};
        String[] titles = {"PAYTM TRANSFER", "PAYPAL TRANSFER", "BANK TRANSFER"};
        for (int i = 0; i < options.length; i++) {
            activity.findViewById(options[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(titles[i], ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString()
                    .contains("Your Current Progress is 42.50%"));
            // Back does not dismiss the dialog, so it is not cancelable; only the OK button closes
            // it.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.okbtn).performClick();
            assertFalse(dialog.isShowing());
        }
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashShowsItsLayoutAndStartsNothing() {
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The content frame holds exactly one child, the splash layout.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // This is checked right after setup(), with no looper time advanced.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
