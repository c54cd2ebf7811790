/*
 * A FrameLayout holding an image plus a 20-pixel red dot in its top-right corner. show attaches it
 * to the activity's content view the first time it runs and afterwards only toggles visibility.
 * The key serves both as the view tag, so findViewWithTag can find it, and as its EventDispatcher
 * key, so a dispatched showDot call reaches it on the main thread.
 */
package cn.sy233;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A button over the activity's content, registered under its key for showDot.
 */
public class FloatingView extends FrameLayout {
    private final Activity activity;
    private final View dot;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    public FloatingView(Activity activity, String key, int imageId, OnClickListener listener) {
        super(activity);
        this.activity = activity;
        setTag(key);
        ImageView image = new ImageView(activity);
        image.setImageResource(imageId);
        addView(image);
        dot = new View(activity);
        dot.setBackgroundColor(Color.RED);
        dot.setVisibility(GONE);
        addView(dot, new LayoutParams(20, 20, Gravity.TOP | Gravity.RIGHT));
        setOnClickListener(listener);
        EventDispatcher.getInstance().register(key, this);
    }

    /**
     * Only matters before the first show, because the layout params are built when the view is
     * added.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show() {
        if (getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        // A view that is attached but hidden reports false.
        return getParent() != null && getVisibility() == VISIBLE;
    }

    // 小红点只在 show 和 hasDot 都为 true 时显示
    public void showDot(Boolean show, Boolean hasDot) {
        // A null argument throws when it is unboxed.
        dot.setVisibility(show && hasDot ? VISIBLE : GONE);
    }
}
