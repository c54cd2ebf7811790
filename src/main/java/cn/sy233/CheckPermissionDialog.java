/*
 * A fragment with no dialog UI that checks READ_PHONE_STATE when it is created. It reports through
 * its Callback: onGranted at once if the permission is already held, otherwise after the system
 * request with code 1 returns.
 */
package cn.sy233;

import android.Manifest;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for READ_PHONE_STATE without a view; the callback comes once added, so it may dismiss.
 */
public class CheckPermissionDialog extends DialogFragment {
    private Callback callback;

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    /**
     * Must be set before the fragment is added, because onCreate may call the callback straight
     * away.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which the system sends when a request is interrupted, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
