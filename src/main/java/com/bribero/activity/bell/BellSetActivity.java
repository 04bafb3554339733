/*
 * Applies an audio file, passed in through path and title extras, as any mix of four system sounds
 * chosen with check boxes: call ringtone, message sound, alarm and notification. confirm first
 * requires write-settings permission; without it a dialog offers to open the system settings page
 * and nothing is set. With permission and at least one box checked, it calls the matching
 * ringtone-manager method for each checked box, then shows a success toast and closes. All
 * listener callbacks are empty, so the toast does not wait for or reflect the outcome.
 */
package com.bribero.activity.bell;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.localringset.settermanager.RingtoneSetListener;
import com.localringset.utility.PermissionUtil;
import com.localringset.utility.RingtoneManagerEnhanced;
import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.util.DialogUtil;
import com.bribero.util.StringUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class BellSetActivity extends BaseActivity {
    @ViewInject(id = R.id.bell_set_check_bell)
    private CheckBox bell_set_check_bell;
    @ViewInject(id = R.id.bell_set_check_sms)
    private CheckBox bell_set_check_sms;
    @ViewInject(id = R.id.bell_set_check_alarm)
    private CheckBox bell_set_check_alarm;
    @ViewInject(id = R.id.bell_set_check_notifi)
    private CheckBox bell_set_check_notifi;

    @ViewInject(click = "close", id = R.id.bell_set_cancal)
    private TextView bell_set_cancal;
    @ViewInject(click = "confirm", id = R.id.bell_set_confirm)
    private TextView bell_set_confirm;

    private boolean isAlert = true;
    private String path;
    /**
     * path and title are filled by init from intent extras; BellStartActivity passes the
     * downloaded file's absolute path and the bell's title.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_set);
        init();
    }

    public void init(){
        path = StringUtil.getValue(getIntent().getStringExtra("path"));
        title = StringUtil.getValue(getIntent().getStringExtra("title"));
    }

    /**
     * Each checked box triggers its own call with the same path and title, so two checked boxes
     * issue two independent settings.
     */
    public void confirm(View view){
        // 权限检查
        if (!PermissionUtil.hasWriteSettingPermission(this)) {
            // The dialog's button only opens the system settings page; after granting, the user
            // has to tap confirm again because this method already returned.
            DialogUtil.alert(this, "信息提示", "允许修改系统设置，铃声才能设置成功!", "知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.startSetings(currActivity);
                }
            });
            return;
        }

        // With no box checked, only a hint toast is shown and the screen stays open.
        if(bell_set_check_bell.isChecked() || bell_set_check_sms.isChecked() || bell_set_check_alarm.isChecked() || bell_set_check_notifi.isChecked()){
            //开始设置铃声
            if(bell_set_check_bell.isChecked()){
                // The fourth argument is false for the call ringtone and true for the other three
                // sounds; its meaning belongs to the ringtone library.
                RingtoneManagerEnhanced.setRingtone(BellSetActivity.this, path, title, false, new RingtoneSetListener() {
                    @Override
                    public void onRingtoneSetSuccess(int ringtoneType, String message, String ringtonePath) {

                    }

                    @Override
                    public void onRingtoneSetFailed(int errorCode, String errorMessage, String ringtonePath) {

                    }

                    @Override
                    public void onSettingsPermissionDenied(int ringtoneType, String message, String ringtonePath) {

                    }
                });
            }

            if(bell_set_check_sms.isChecked()){
                RingtoneManagerEnhanced.setSmsAudio(BellSetActivity.this, path, title, true, new RingtoneSetListener() {
                    @Override
                    public void onRingtoneSetSuccess(int ringtoneType, String message, String ringtonePath) {

                    }

                    @Override
                    public void onRingtoneSetFailed(int errorCode, String errorMessage, String ringtonePath) {

                    }

                    @Override
                    public void onSettingsPermissionDenied(int ringtoneType, String message, String ringtonePath) {

                    }
                });
            }

            if(bell_set_check_alarm.isChecked()){
                RingtoneManagerEnhanced.setAlarm(BellSetActivity.this, path, title, true, new RingtoneSetListener() {
                    @Override
                    public void onRingtoneSetSuccess(int ringtoneType, String message, String ringtonePath) {

                    }

                    @Override
                    public void onRingtoneSetFailed(int errorCode, String errorMessage, String ringtonePath) {

                    }

                    @Override
                    public void onSettingsPermissionDenied(int ringtoneType, String message, String ringtonePath) {

                    }
                });
            }

            if(bell_set_check_notifi.isChecked()){
                RingtoneManagerEnhanced.setNotification(BellSetActivity.this, path, title, true, new RingtoneSetListener() {
                    @Override
                    public void onRingtoneSetSuccess(int ringtoneType, String message, String ringtonePath) {

                    }

                    @Override
                    public void onRingtoneSetFailed(int errorCode, String errorMessage, String ringtonePath) {

                    }

                    @Override
                    public void onSettingsPermissionDenied(int ringtoneType, String message, String ringtonePath) {

                    }
                });
            }

            // Toast and finish follow straight after the calls are issued, since nothing waits on
            // the callbacks.
            toast(R.string.bell_set_success);
            finish();
        }else{
            toast(R.string.bell_set_checked_alert);
        }
    }

    /**
     * Cancel closes the screen without changing any sound.
     */
    public void close(View view){
        finish();
    }
}
