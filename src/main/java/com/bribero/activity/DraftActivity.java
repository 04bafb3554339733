/*
 * Lists drafts stored in the local database, newest first, and returns the tapped draft to the
 * activity that opened this screen.
 */
package com.bribero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.R;
import com.bribero.activity.base.BaseActivity;
import com.bribero.adapter.DraftAdapter;
import com.bribero.bean.Draft;
import com.bribero.bean.NotifyRole;
import com.bribero.dao.BaseDAO;
import com.bribero.plugin.MyLinearLayoutManager;
import com.bribero.plugin.RecycleViewDivider;
import com.bribero.util.WindowUtil;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class DraftActivity extends BaseActivity {
    @ViewInject(id = R.id.back, click = "back")
    private ImageView back;
    private DraftAdapter draftAdapter;
    @ViewInject(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    private List<NotifyRole> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        initListView();
    }

    public void initListView() {
        // Reads every stored Draft, ordered by createTime descending. This local list is what the
        // adapter receives; the field of the same name is not used here.
        List<Draft> list = BaseDAO.getDb(this).findAll(Draft.class, "createTime desc");
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Puts a horizontal divider with a scaled 10-unit size between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, WindowUtil.getWidthScaleValue(this, 10), getResources().getColor(R.color.main_gary_bg)));
        draftAdapter = new DraftAdapter(this, list, new DraftAdapter.ItemClick() {
            @Override
            public void click(Draft draft) {
                // A fresh empty Intent whose only extra is the chosen draft.
                Intent intent = new Intent();
                // Returned under the "draft" extra with result code RESULT_DRAFT. This compiles
                // only if Draft is Serializable or Parcelable.
                intent.putExtra("draft", draft);
                setResult(RESULT_DRAFT, intent);
                // Closes the screen right after the result is set, so the caller gets the draft in
                // onActivityResult.
                finish();
            }
        });
        recyclerView.setAdapter(draftAdapter);
    }

    public void back(View view) {
        finish();
    }
}
