/*
 * Shows a popup image chosen by the intent's type extra and closes it with a custom exit
 * transition when the close icon is tapped.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bribero.R;
import com.bribero.activity.base.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class PopImageActivity extends BaseActivity{

    @ViewInject(id=R.id.pop_image_close,click = "close")
    private ImageView pop_image_close;
    @ViewInject(id = R.id.pop_image)
    private ImageView pop_image;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pop_image_layout);

        //根据类型设置图片
        int imageType = getIntent().getIntExtra("type",1);
        // type defaults to 1, so launching without the extra also shows ic_client_sigin_ok. Any
        // other value keeps whatever image the layout defines.
        if(imageType==1){
            pop_image.setImageResource(R.drawable.ic_client_sigin_ok);
        }
    }

    /**
     * 功能描述：点击关闭
     * @param view
     */
    public void close(View view){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish applies this transition to every way the activity ends, not only the
        // close icon.
        overridePendingTransition(R.anim.slide_bottom_slient,R.anim.picture_anim_modal_out);
    }
}
