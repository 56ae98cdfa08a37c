/*
 * Handles the buttons of Gallery105600's storage-permission rationale dialog: OK asks for
 * WRITE_EXTERNAL_STORAGE, and Cancel does nothing.
 */
package com.mivorio.dev623845.app675533;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery105600 activity;

    PermissionRationaleListener(Gallery105600 activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch ( which ) {
            // die Yes-Taste wurde gedrückt
            case DialogInterface.BUTTON_POSITIVE:
                // Reuses the activity's stored request code, so the result reaches case 2 and the
                // saved item position.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        activity.pendingRequestCode);
                break;
            // die No-Taste wurde gedrückt
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
