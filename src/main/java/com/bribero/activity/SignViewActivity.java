/*
 * Drawing pad for writing by hand. An optional "code" extra shows a reference image beside the
 * pad, and a seek bar sets the pen size. The drawing can be shared as a bitmap, or saved as a
 * temporary JPEG whose path is passed to SignShowPostActivity.
 */
package com.bribero.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.pen.NewDrawPenView;
import com.bribero.util.FileUtils;
import com.bribero.util.IconUtil;
import com.bribero.util.ImageUtil;
import com.bribero.util.ShareUtil;
import com.bribero.util.StringUtil;

import java.util.UUID;

import net.tsz.afinal.annotation.view.ViewInject;

public class SignViewActivity extends BaseActivity {


  


    @ViewInject(click = "clear", id = R.id.signview_clear)
    private Button signview_clear;
    @ViewInject(click = "share", id = R.id.signview_share)
    private Button signview_share;
    @ViewInject(click = "signshow", id = R.id.signview_signshow)
    private Button signview_signshow;


    @ViewInject(id = R.id.draw_pen_view)
    private NewDrawPenView draw_pen_view;

    @ViewInject(id = R.id.draw_size_fontsize_size)
    private SeekBar draw_size_fontsize_size;

    @ViewInject(id = R.id.draw_size_number)
    private TextView draw_size_number;


    @ViewInject(id = R.id.signview_fontimage)
    private ImageView signview_fontimage;

    @ViewInject(id = R.id.signview_demo_view)
    private CardView signview_demo_view;

    /**
     * Taken from the intent. When it is empty, the reference card is hidden and no reference image
     * is loaded.
     */
    private String code;

    /**
     * Pen size in seek-bar units. The pen view receives eight times this value, so the default 6
     * draws at 48.
     */
    private int pen_size = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signview);
        initData();
        init();
    }

    public void initData() {
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("code"))) {
            code = getIntent().getStringExtra("code");
        }

        if (StringUtil.isEmpty(code)) {
            signview_demo_view.setVisibility(View.GONE);
        }


    }

    public void init() {
        if (StringUtil.isNotEmpty(code)) {
            IconUtil.getInstance(currActivity).setSignImage(currActivity, code, signview_fontimage);
        }

        setPenStyle();

        draw_size_number.setText(String.valueOf(pen_size));
        // Set before the change listener is attached, so this initial value does not go through
        // onProgressChanged.
        draw_size_fontsize_size.setProgress(pen_size);
        draw_size_fontsize_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                draw_size_number.setText(String.valueOf(progress));
                draw_pen_view.setPanSize(progress * 8);
                pen_size = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    public void clear(View view) {
        draw_pen_view.reset();

        // Reapplies the canvas code and the current pen size after the reset, so clearing keeps
        // the size the user chose.
        setPenStyle();
    }

    public void setPenStyle() {
        draw_pen_view.setCanvasCode(6);
        draw_pen_view.setPanSize(pen_size * 8);
    }

    public void share(View view) {
        Bitmap bitmap = ImageUtil.takeScreenShot(draw_pen_view);

        ShareUtil.share(currActivity, bitmap);
    }

    /**
     * Captures the pad, writes it under a fresh random file name in the temp folder so earlier
     * saves are not overwritten, and opens the post screen with that path.
     */
    public void signshow(View view) {
        Bitmap bitmap = ImageUtil.takeScreenShot(draw_pen_view);

        FileUtils.createSDDir("bribero/temp/");
        String path = FileUtils.SDPATH + "bribero/temp/" + UUID.randomUUID() + ".jpg";
        ImageUtil.savePicToPath(bitmap, path);

        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        forward(SignShowPostActivity.class, bundle);
    }

}
