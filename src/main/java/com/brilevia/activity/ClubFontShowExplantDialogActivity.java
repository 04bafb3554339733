/*
 * Displays a fixed explanation layout for community font showing, and its one button finishes the
 * activity.
 */
package com.brilevia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bribero.activity.R;
import com.bribero.activity.base.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 社区字体展示说明弹框
 */

public class ClubFontShowExplantDialogActivity extends BaseActivity {
    /**
     * click = "close" binds the button to close(View) by name, so renaming that method breaks the
     * tap.
     */
    @ViewInject(id = R.id.font_show_close, click = "close")
    private Button font_show_close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_font_show_dialog);
    }

    public void close(View view){
        finish();
    }
}
