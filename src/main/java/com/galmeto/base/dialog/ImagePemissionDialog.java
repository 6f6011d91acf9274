/*
 * Shows a permission notice with two buttons: cancel only closes it, while the settings button
 * opens the system details page for this app's own package, given as a "package:" URI, and then
 * closes the dialog.
 */
package com.galmeto.base.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * Tells that picking an image needs the camera and storage permissions, and opens the app's
 * settings to grant them.
 */
public class ImagePemissionDialog extends BaseDialogFragment {

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_image_permission;
    }

    @Override
    public void init() {
        // Not null here, because the base class calls init from onViewCreated.
        View view = getView();
        view.findViewById(R.id.btnPermissionCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnPermissionSetting).setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null)));
            dismiss();
        });
    }

    @Override
    public void createViewModelAndObserveLiveData() {
    }
}
