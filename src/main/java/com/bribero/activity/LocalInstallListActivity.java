/*
 * Shows the locally installed font records stored through FinalDb, newest id first, in a
 * RecyclerView, or an empty-state image when there are none. onCreate must call init before
 * initView, because initView queries the database handle that init opens.
 */
package com.bribero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.LocalInstallFontAdapter;
import com.bribero.bean.LocalInstall;
import com.bribero.dao.BaseDAO;
import com.bribero.plugin.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class LocalInstallListActivity extends BaseActivity {
    private Activity activity;
    private LocalInstallFontAdapter adapter;

    @ViewInject(id = R.id.myfont_listview)
    private RecyclerView listView;//我的字体列表
    @ViewInject(id = R.id.myfont_empty)
    private ImageView empty;//空白图

    private FinalDb finalDb;//数据库

    private List<LocalInstall> list;//数据集合
    private MyLinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localinstall);
        init();
        initView();
    }

    public void init() {
        finalDb = BaseDAO.getDb(this);
        list = new ArrayList<LocalInstall>();
    }

    public void initView() {
        // findAll replaces the placeholder list from init; a null or empty result skips the
        // adapter and layout manager setup.
        list = finalDb.findAll(LocalInstall.class, "id desc");
        if (list == null || list.isEmpty()) {
            showEmpty();
        } else {
            adapter = new LocalInstallFontAdapter(list, this, empty);
        listView.setAdapter(adapter);
            listView.setHasFixedSize(true);
            linearLayoutManager = new MyLinearLayoutManager(this);

        listView.setLayoutManager(linearLayoutManager);
        }

    }

    //显示空的图片
    public void showEmpty() {
        // The image becomes visible only for a non-null empty list; if findAll returned null, the
        // image is set to GONE instead.
        if (list != null && list.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }

}
