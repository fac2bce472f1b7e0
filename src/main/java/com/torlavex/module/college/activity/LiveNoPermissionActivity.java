/*
 * Shows a no-permission screen for a live, with two exit links and a list of recommended course
 * cards loaded for the live id passed in the intent. observeData must run before initData because
 * it assigns the view model. initViews must have created the adapter and decoration before results
 * arrive. Loaded cards go to both the margin decoration and the adapter, and tapping a
 * course-template card opens its course package. One click handler serves the header back button
 * and both exit links.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.decoration.TemplateMarginDecoration;
import com.torlavex.module.college.viewmodel.LiveNoPermissionViewModel;

import college.list.item.CourseTemplate2Item;

import common.kit.item.ItemDelegate;
import app.core.common.service.ServiceManager;

import java.util.List;

/**
 * 直播无权限
 */
public class LiveNoPermissionActivity extends BaseActivity implements View.OnClickListener {

    private HeaderLayout header;
    private ImageView logoImage;
    private TextView hintText;
    private TextView backHomeText;
    private TextView backCourseText;
    private TextView recommendText;
    private RecyclerView contentRecycler;
    private HLAdapter adapter;
    private LiveNoPermissionViewModel viewModel;
    private TemplateMarginDecoration decoration;

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_live_no_permission;
    }

    @Override
    public void initData() {
        // Reads the "id" extra that start puts. If the screen is launched any other way it can be
        // null, and it is passed on as is.
        String liveId = getIntent().getStringExtra("id");
        viewModel.loadNoPermissionCards(liveId);
    }

    @Override
    public void observeData() {
        viewModel = new BaseViewModelProvider(this).get(LiveNoPermissionViewModel.class);
        viewModel.getCardsState().observe(this, new SimpleObserver<List<ItemDelegate>>(this) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                adapter.showError();
            }

            @Override
            public void onSuccess(List<ItemDelegate> itemDelegates) {
                super.onSuccess(itemDelegates);
                // The decoration gets the list before the adapter does, including an empty one, so
                // margins computed on the next layout match the items shown.
                decoration.setItems(itemDelegates);
                if (itemDelegates.isEmpty()) {
                    adapter.showEmpty();
                } else {
                    adapter.setNewData(itemDelegates);
                }
            }
        });
    }

    @Override
    public void initView() {
        initViews();
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View itemView, int position) {
                ItemDelegate item = adapter.getItem(position);
                // Only items whose view type is the course-template-2 layout react to taps. The
                // cast relies on that layout id belonging to CourseTemplate2Item.
                if (item.getViewType() == R.layout.college_item_course_template_2) {
                    CourseTemplate2Item courseItem = (CourseTemplate2Item) item;
                    CoursePackageActivity.start(itemView.getContext(),
                            courseItem.getCourse().getId(), courseItem.getCourse().isPackage());
                }
            }
        });
    }

    private void initViews() {
        header = findViewById(R.id.container_header);
        logoImage = findViewById(R.id.img_logo);
        hintText = findViewById(R.id.tv_hint);
        backHomeText = findViewById(R.id.tv_back_home);
        backCourseText = findViewById(R.id.tv_back_course_list);
        recommendText = findViewById(R.id.tv_recommend);
        contentRecycler = findViewById(R.id.rv_content);
        adapter = new HLAdapter();
        contentRecycler.setAdapter(adapter);
        decoration = new TemplateMarginDecoration(getApplicationContext());
        contentRecycler.addItemDecoration(decoration);
        // The activity itself handles the header back click; onClick recognises it by the img_back
        // id.
        header.setOnBackClickListener(this);
        header.setTitle("提示");
        hintText.setText("暂无权限");
        backCourseText.setOnClickListener(this);
        backHomeText.setOnClickListener(this);
    }

    /**
     * Stores the live id under "id", the key initData reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, LiveNoPermissionActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The two exit links are matched by reference and the back button by id. Each path
        // finishes this screen after starting the next one, and other views are ignored.
        if (v == backCourseText) {
            ContentListActivity.startCourseList(this, "", "");
            finish();
        } else if (v == backHomeText) {
            ServiceManager.getInstance().getHomeService().goHome(this);
            finish();
        } else if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
