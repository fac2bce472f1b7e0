/*
 * Edits which home entries show and in what order. Both lists come from FuncEntryViewModel, and
 * only the top list can be reordered by dragging. The header button enters edit mode on its first
 * tap and saves on its second. Saving caches both groups together and returns the top group to the
 * caller as a Parcelable list.
 */
package com.torlavex.module.college.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.FuncManagerAdapter;
import com.torlavex.module.college.view.ItemDragHelperCallback;
import com.torlavex.module.college.viewmodel.FuncEntryViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages the home function entries: group 0 (shown on the home) on top, to be reordered by
 * dragging, group 1 below. In edit mode an entry's icon moves it to the other group; "完成" keeps
 * the groups and hands group 0 back to the home as the extra "list".
 */
public class FuncManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView editView;
    private FuncManagerAdapter myAdapter;
    private FuncManagerAdapter moreAdapter;
    private FuncEntryViewModel viewModel;
    /**
     * Starts false and is only ever set to true; the second tap finishes the screen, so it never
     * needs to go back.
     */
    private boolean editing;

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_func_manager;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        header.setTitle("全部功能");
        header.setOnBackClickListener(v -> finish());
        editView = findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);
        RecyclerView myRecycler = findViewById(R.id.rv_my_func);
        RecyclerView moreRecycler = findViewById(R.id.rv_more_func);
        myAdapter = new FuncManagerAdapter(true);
        moreAdapter = new FuncManagerAdapter(false);
        myRecycler.setAdapter(myAdapter);
        moreRecycler.setAdapter(moreAdapter);
        // Only the top list gets drag support; the lower list keeps the order it was given.
        new ItemTouchHelper(new ItemDragHelperCallback(myAdapter)).attachToRecyclerView(myRecycler);
        myAdapter.setOnChildClickListener(actionListener);
        moreAdapter.setOnChildClickListener(actionListener);
    }

    @Override
    public void observeData() {
        // The view model is created here, so initData, which calls it, relies on observeData
        // having run first.
        viewModel = new BaseViewModelProvider(this).get(FuncEntryViewModel.class);
        viewModel.getFirstTabList().observe(this, myAdapter::setNewData);
        viewModel.getSecondTabList().observe(this, moreAdapter::setNewData);
    }

    @Override
    public void initData() {
        viewModel.loadFirstTabs();
        viewModel.loadSecondTabs();
    }

    @Override
    public void onClick(View v) {
        if (!editing) {
            editing = true;
            editView.setText("完成");
            myAdapter.setShowAction(true);
            moreAdapter.setShowAction(true);
            return;
        }
        // Top entries come first, then the lower ones, so the cached list keeps the on-screen
        // order of both groups, drags included.
        List<FuncTabBean> all = new ArrayList<>(myAdapter.getData());
        all.addAll(moreAdapter.getData());
        viewModel.cacheTabs(all);
        Intent data = new Intent();
        // Copies into a new ArrayList because putParcelableArrayListExtra takes an ArrayList. This
        // works because FuncTabBean is Parcelable.
        data.putParcelableArrayListExtra("list", new ArrayList<>(myAdapter.getData()));
        setResult(RESULT_OK, data);
        finish();
    }

    /** The action icon moves the entry to the end of the other group. */
    private final HLQuickAdapter.OnChildClickListener actionListener = new HLQuickAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(HLQuickAdapter adapter, View view, int position) {
            FuncManagerAdapter from = (FuncManagerAdapter) adapter;
            // Removes the entry from the backing list directly and reports the removal so the row
            // animates out. getEditMode() picks the direction: true sets group 1 and appends to
            // moreAdapter, false sets group 0 and appends to myAdapter.
            FuncTabBean tab = from.getData().remove(position);
            from.notifyItemRemoved(position);
            tab.setGroup(from.getEditMode() ? 1 : 0);
            (from.getEditMode() ? moreAdapter : myAdapter).addData(Collections.singletonList(tab));
        }
    };
}
