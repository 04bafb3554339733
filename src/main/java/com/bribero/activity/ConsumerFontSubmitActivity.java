/*
 * Lets the user name a .ttf font file, choose between two type values and upload it. choiceClick
 * checks storage access before opening the system file picker: all-files access on API 30 and up,
 * a runtime permission below that. onActivityResult turns the returned Uri into a path and keeps
 * it only if it ends in .ttf. submit checks the name and the path, then posts the file with the
 * name, user id and type, and on a plain "success" body shows an alert whose button closes the
 * screen. Two links open the privacy policy and user agreement pages in MyWebViewActivity.
 */
package com.bribero.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.config.URLConfig;
import com.bribero.plugin.MyWebViewActivity;
import com.bribero.util.Content;
import com.bribero.util.DialogUtil;
import com.bribero.util.FileUtils;
import com.bribero.util.LoginUtil;
import com.bribero.util.MyHttpUtil;
import com.bribero.util.PermissionUtil;
import com.bribero.util.StringUtil;
import com.bribero.util.UIUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 上传字体
 */
public class ConsumerFontSubmitActivity extends BaseActivity {

    @ViewInject(id = R.id.font_submit_name)
    private EditText name;

    @ViewInject(click = "choiceClick", id = R.id.font_submit_choice)
    private TextView choice;

    @ViewInject(id = R.id.font_submit_group)
    private RadioGroup type_group;

    @ViewInject(id = R.id.font_submit_my)
    private RadioButton type_my;

    @ViewInject(id = R.id.font_submit_other)
    private RadioButton type_other;

    @ViewInject(click = "submit", id = R.id.photoadd_submit)
    private Button submit;

    // 隐私政策
    @ViewInject(click = "yszcClick", id = R.id.secret_yszc)
    private TextView secret_yszc;
    // 用户协议
    @ViewInject(click = "yhxyClick", id = R.id.secret_yhxy)
    private TextView secret_yhxy;

    /**
     * "1" for the first radio button and "2" for the second; it starts at "1" and is sent as the
     * "type" form field.
     */
    private String type = "1";

    /**
     * Picked font path, set only when the chosen file ends in .ttf or .TTF.
     */
    private String fontPath;

    /**
     * 选择文件的请求码
     */
    public static int ACTION_SELECT_FILES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_submit);

        initView();
    }


    public void initView(){
        // 我的
        Drawable drawableLeft = getResources().getDrawable(R.drawable.bg_radio);
        // setCompoundDrawables draws nothing unless bounds are set, so each radio icon gets an
        // explicit 20dp square.
        drawableLeft.setBounds(0, 0, UIUtils.dp2px(this, 20), UIUtils.dp2px(this, 20));
        type_my.setCompoundDrawables(drawableLeft, null, null, null);

        // 其他
        Drawable drawableLeft2 = getResources().getDrawable(R.drawable.bg_radio);
        drawableLeft2.setBounds(0, 0, UIUtils.dp2px(this, 20), UIUtils.dp2px(this, 20));
        type_other.setCompoundDrawables(drawableLeft2, null, null, null);

        type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two buttons leaves type unchanged.
                switch (checkedId){
                    case R.id.font_submit_my:
                        type = "1";
                        break;
                    case R.id.font_submit_other:
                        type = "2";
                        break;
                }
            }
        });

    }


    public void choiceClick(View view) {
        // On API 30 and up, picking waits for all-files access and otherwise shows the
        // manage-permission prompt. Below that, the base permission request is used, and its
        // granted callback, permissionSuccess, opens the picker.
        if (Build.VERSION.SDK_INT >= 30) {
            // 先判断有没有权限，没有就去速去申请
            if (Environment.isExternalStorageManager()) {
                choiceFile();
            } else {
                PermissionUtil.managePermissionAlert(this);
            }
        } else {
            permission(R.string.permission_upload_file_alert);
        }

    }

    public void choiceFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed here; the .ttf filter is applied after selection, in
        // onActivityResult.
        intent.setType("*/*");//无类型限制
        // Limits the picker to items that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, ACTION_SELECT_FILES);
    }


    public void submit(View view) {
        if(StringUtil.isEmpty(name.getText())){
            toast("请输入字体名称");
            return;
        }
        if(StringUtil.isEmpty(fontPath)){
            toast("您还没有选择字体文件");
            return;
        }

        showDialog("正在上传字体");
        // 通过POST发送消息
        Map<String,String> data = new HashMap<>();
        data.put("name",name.getText().toString());
        data.put("cid",LoginUtil.getCidForString(ConsumerFontSubmitActivity.this));
        data.put("type",type);
        MyHttpUtil.upload(URLConfig.URL_FONT_SUBMIT,"fontfile",new File(fontPath), data, new MyHttpUtil.HttpCallBack() {
            @Override
            public void success(String data) {
                closeDialog();
                // Only the exact body "success" counts as accepted; any other body just closes the
                // dialog with no message.
                if("success".equals(data)){
                    DialogUtil.alert(currActivity, "信息提示", "字体上传成功，审核通过后即可上线！", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The screen closes only after the user confirms the alert.
                            currActivity.finish();
                        }
                    });
                }
            }

            @Override
            public void fail(String msg) {
                toast("字体上传失败");
                closeDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick usually comes back with null data and is skipped here.
        if (requestCode == ACTION_SELECT_FILES && data != null) {
            //获取选择文件的URI
            Uri uri = data.getData();
            if (uri != null) {
                //通过Uri获取文件路径
                String path = FileUtils.getPath(this, uri);
                if (path != null) {
                    // The extension match covers only all-lowercase or all-uppercase, so "a.ttf"
                    // is accepted while "a.Ttf" is rejected.
                    if(path.endsWith(".ttf") || path.endsWith(".TTF")){
                        this.fontPath = path;
                        // Shows only the part after the last slash; for example,
                        // "/sdcard/Fonts/x.ttf" shows "x.ttf".
                        choice.setText(path.substring(path.lastIndexOf("/")+1));
                    }else{
                        toast("您选择的文件类型不正确");
                    }
                } else {
                    toast("文件无法解析，请确认文件路径或名称是否有效");
                }
            }

        }
    }




    /**
     * 隐私政策
     * @param v
     */
    public void yszcClick(View v){
        Intent intent = new Intent();
        // The page address is built from Content.SERVER_URL and passed as the "url" extra.
        intent.putExtra("url",Content.SERVER_URL +"secret.html");
        intent.setClass(currActivity, MyWebViewActivity.class);
        startActivity(intent);
    }
    /**
     * 用户协议
     * @param v
     */
    public void yhxyClick(View v){
        Intent intent = new Intent();
        intent.putExtra("url",Content.SERVER_URL +"article.html");
        intent.setClass(currActivity, MyWebViewActivity.class);
        startActivity(intent);
    }

    @Override
    protected void permissionSuccess(String permission) {
        // Any granted permission from choiceClick's request goes straight to the file picker.
        choiceFile();
    }
}
