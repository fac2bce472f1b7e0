/*
 * Shows a three-column grid of project types and, once the user picks one, opens
 * ProjectHomeActivity with the picked type. observeData creates the view model and fills the
 * adapter when the type list arrives, and loadData clears the selection and requests the types.
 * The item click listener keeps at most one ProjectChildTypeItem marked selected and holds its
 * adapter position in selectedPosition, with -1 for none. The enter button reads that position to
 * find the bean to launch.
 */
package com.torlavex.module.college.project;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.project.viewmodel.SelectProjectTypeViewModel;

import college.project.adapter.ProjectChildTypeItem;
import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.ToastUtil;

import java.util.List;

/**
 * <p>
 * project module
 * <p>
 */
public class SelectProjectTypeActivity extends BaseActivity implements View.OnClickListener {

    private HLAdapter adapter;
    private HeaderLayout header;
    private RecyclerView recyclerView;
    private LinearLayout enterButton;
    private SelectProjectTypeViewModel viewModel;

    @Override
    public void initView() {
        findViewById(R.id.container_main);
        header = findViewById(R.id.container_header);
        recyclerView = findViewById(R.id.rv_content);
        enterButton = findViewById(R.id.btn_enter_project);

        header.setOnBackClickListener(this);
        enterButton.setOnClickListener(this);

        header.setTitle("请选择学习项目");

        adapter = new HLAdapter();
        recyclerView.setAdapter(adapter);
        // Three spans per row; spanSizeLookup lets each item decide how many it fills, for example
        // 3 for a full-width row or 1 for a third.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View childView, int position) {
                ItemDelegate delegate = adapter.getItem(position);
                int oldPosition = selectedPosition;
                // Taps on any item other than a child type are ignored, so selectedPosition only
                // ever holds a child-type position, which is what keeps the cast of the old item
                // below valid.
                if (delegate.getViewType() == R.layout.college_item_project_child_type) {
                    ProjectChildTypeItem item = (ProjectChildTypeItem) delegate;
                    item.setSelected(true);
                    adapter.notifyItemChanged(position, item);
                    // Example: with 4 selected, tapping 7 marks 7, clears 4 and stores 7. Tapping
                    // 7 again marks it, then clears it as the old item and stores -1, so a second
                    // tap deselects.
                    if (oldPosition != -1) {
                        ProjectChildTypeItem oldItem = (ProjectChildTypeItem) adapter.getItem(oldPosition);
                        oldItem.setSelected(false);
                        adapter.notifyItemChanged(oldPosition, oldItem);
                    }
                    if (oldPosition == position) {
                        selectedPosition = -1;
                    } else {
                        selectedPosition = position;
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_select_project_type;
    }

    /**
     * Called during layout, after initView has set adapter; each position's span width comes from
     * its own ItemDelegate.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return adapter.getItem(position).getSpanSize();
        }
    };

    @Override
    public void loadData() {
        // Starts with no selection, so the enter button refuses to launch until the user taps a
        // type in the new list.
        selectedPosition = -1;
        viewModel.loadTypes();
    }

    @Override
    public void observeData() {
        viewModel = new BaseViewModelProvider(this).get(SelectProjectTypeViewModel.class);
        viewModel.getTypes().observe(this, new SimpleObserver<List<ItemDelegate>>(this) {
            @Override
            public void onSuccess(List<ItemDelegate> items) {
                super.onSuccess(items);
                adapter.setNewData(items);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back control is matched by its view id, the enter button by reference.
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == enterButton) {
            // -1 means nothing is selected, so a toast asks the user to choose first instead of
            // launching.
            if (selectedPosition == -1) {
                ToastUtil.show("请先选择学习项目");
                return;
            }
            ProjectChildTypeItem item = (ProjectChildTypeItem) adapter.getItem(selectedPosition);
            ProjectHomeActivity.launch(this, item.getBean());
        }
    }

    /**
     * Adapter position of the selected child type, or -1. It holds Java's default 0 until loadData
     * sets -1.
     */
    private int selectedPosition;

}
