/*
 * Shows every Font row stored in the local database as a list and returns the tapped font's id to
 * the calling activity. onCreate sets the layout and then calls init, which loads the rows, binds
 * them through the adapter and installs the click handler.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bribero.activity.base.BaseActivity;
import com.bribero.bean.Font;
import com.bribero.dao.BaseDAO;
import com.bribero.util.GreetingFontListItemAdapter;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class GreetingFontListActivity extends BaseActivity {
	@ViewInject(id=R.id.greetingfontlist_listview)
	 private ListView listView;
	 private FinalDb finalDb;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.greetingfontlist);
		init();
	}

	public void init() {
		finalDb = BaseDAO.getDb(this);
		// The same list instance goes to the adapter and is read in the click handler, so a tapped
		// position always indexes the matching Font.
		final List<Font> list = finalDb.findAll(Font.class);

		GreetingFontListItemAdapter adapter = new GreetingFontListItemAdapter(list,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Font font = list.get(position);
				
				Intent intent = new Intent();
				intent.putExtra("id", font.getId());
				GreetingFontListActivity.this.setResult(0, intent);
				GreetingFontListActivity.this.finish();
			}
		});
		
	}

}
