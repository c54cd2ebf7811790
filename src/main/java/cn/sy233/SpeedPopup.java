/*
 * Builds a popup with one button per speed multiple. A click reads the current speed config from
 * DataStore and passes its hook library and function to SpeedManager with the chosen speed, then
 * closes the popup. The popup registers itself with EventDispatcher under the name SpeedPopup, and
 * configUpdate dismisses it when the config is null or disabled.
 */
package cn.sy233;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sy233.sdk.usercenter.controller.SpeedManager;
import cn.sy233.sdk.usercenter.model.SpeedModel;

/**
 * Speeds 1x to 5x, hooked through SpeedManager; closes when the config turns speed-up off.
 */
public class SpeedPopup extends PopupWindow {
    public SpeedPopup(final Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        // Speeds run 1 to 5, so child index 2 is the 3x button.
        for (int i = 1; i <= 5; i++) {
            final int speed = i;
            Button button = new Button(activity);
            button.setText(speed + "x");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The config is read at click time, so the latest stored value applies. A
                    // config must be stored before any click, because its fields are read without
                    // a null check.
                    SpeedModel config = (SpeedModel) DataStore.getInstance().get("speedConfig");
                    // speed > 1 turns the hook on; choosing 1x passes enable false with speed 1,
                    // which requests normal speed.
                    SpeedManager.getInstance(activity).hook(config.hookSo, config.hookFunction, speed > 1, speed);
                    dismiss();
                }
            });
            layout.addView(button);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        EventDispatcher.getInstance().register("SpeedPopup", this);
    }

    public void showAt(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void configUpdate(Boolean update, SpeedModel config) {
        if (config == null || !config.isEnable) {
            dismiss();
        }
    }
}
