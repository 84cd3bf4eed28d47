/*
 * Replacement for the tour-guide library's TourGuide: playOn shows the tooltip's title and
 * description at the target view, over the activity's content, and cleanUp removes it again.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique {
        Click
    }

    private final Activity activity;
    private ToolTip toolTip;
    private TextView tipView;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique is ignored in this stub, while the tour-guide library uses it to choose how
     * the guide animates.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        return this;
    }

    public TourGuide playOn(final View target) {
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        tipView = new TextView(activity);
        tipView.setText(toolTip.title + "\n" + toolTip.description);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xE0263238);
        tipView.setPadding(24, 16, 24, 16);
        content.addView(tipView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Kept just below the target each time the target is laid out.
        target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] targetAt = new int[2];
                int[] contentAt = new int[2];
                target.getLocationInWindow(targetAt);
                content.getLocationInWindow(contentAt);
                tipView.setX(targetAt[0] - contentAt[0]);
                tipView.setY(targetAt[1] - contentAt[1] + target.getHeight());
            }
        });
        return this;
    }

    public void cleanUp() {
        if (tipView != null && tipView.getParent() != null) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
    }
}
