/*
 * Dialog that offers two choices, camera or photo album, and forwards each tap to a
 * PermissionListener set by the caller; with no listener, taps do nothing. The title comes from
 * the "title" argument, and the layout's own text stays when that argument is empty.
 */
package com.bribero.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bribero.activity.R;
import com.bribero.util.StringUtil;

public class PermissionDialogFragment extends DialogFragment {

    TextView permission_title;
    Button permission_camera;
    Button permission_photo;

    PermissionListener permissionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Transparent dialog background
        if (getDialog().getWindow() != null) {
            // A transparent window background lets only the inflated layout's own drawing show.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Inflated with attachToRoot false; the dialog attaches the returned view itself.
        View layout = inflater.inflate(R.layout.fragment_permission_dialog, container, false);

        permission_title = layout.findViewById(R.id.permission_title);

        permission_camera = layout.findViewById(R.id.permission_camera);
        permission_photo = layout.findViewById(R.id.permission_photo);

        //拍照
        permission_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionListener != null) {
                    permissionListener.cameraClick();
                }
            }
        });

        //相册
        permission_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionListener != null) {
                    permissionListener.photoClick();
                }
            }
        });

        initValue();

        return layout;
    }

    public void initValue() {
        // Arguments must be set before the dialog is shown, because bundle is read without a null
        // check.
        Bundle bundle = getArguments();

        if (StringUtil.isNotEmpty(bundle.getString("title"))) {
            permission_title.setText(bundle.getString("title"));
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Callbacks for the two buttons: cameraClick for the camera button and photoClick for the
     * album button.
     */
    public interface PermissionListener {

        /**
         * 拍照
         */
        void cameraClick();

        /**
         * 相册
         */
        void photoClick();
    }
}
