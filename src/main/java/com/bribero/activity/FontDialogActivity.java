/*
 * Lets the user pick a Font from every row stored locally through BaseDAO's FinalDb, shown in a
 * ListView. Tapping a row puts that Font into the result intent under the key "font", sets result
 * code 111 and closes, so the caller reads the choice from its activity result.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.FontDialogAdapter;
import com.bribero.bean.Font;
import com.bribero.dao.BaseDAO;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置dialog字体的页面
 */
public class FontDialogActivity extends BaseActivity {
    @ViewInject(id = R.id.frament_font_dialog_listview)
    private ListView listView;
    private FinalDb finalDb;
    private List<Font> list;
    private FontDialogAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_font_dialog);
        init();

    }

    public void init() {
        finalDb = BaseDAO.getDb(this);
        // findAll loads every Font row at once, with no paging or filtering.
        list = finalDb.findAll(Font.class);
        adapter = new FontDialogAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Font f = list.get(position);

                Intent intent = new Intent();
                intent.putExtra("font", f);
                setResult(111, intent);
                finish();
            }
        });
    }

}
