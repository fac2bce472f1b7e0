/*
 * Lets the user type a search term, or pick one from a wrapping grid of saved records, and opens
 * SearchContentActivity with it. Records come from SearchViewModel: onResume asks it to load them,
 * and the observer set up in initViewModel fills the adapter and shows the clear link. Submitting
 * typed text saves it as a record before opening results. Submitting an empty box searches the
 * condition passed in through start, which falls back to "搜索" when blank.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.SearchBarLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.SearchViewModel;

import app.core.college.module.item.search.SearchRecordItem;
import shared.common.sdk.kit.util.ToastUtil;

import java.util.List;

public class SearchConditionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key shared by start and initData; initData checks for it to tell whether the screen
     * was opened through start.
     */
    private static final String EXTRA_CONDITION = "extra_condition";
    private SearchBarLayout searchBar;
    private SearchViewModel viewModel;
    private HLAdapter adapter;
    private TextView clearRecordView;
    /**
     * Term shown as the bar's default and searched when the user submits an empty box; set in
     * initData from the intent.
     */
    private String condition;

    /**
     * Always sets the extra, even for a null or empty condition, so initData's presence check
     * passes and the blank value falls back to the placeholder there.
     */
    public static void start(Context context, String condition) {
        Intent intent = new Intent(context, SearchConditionActivity.class);
        intent.putExtra(EXTRA_CONDITION, condition);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Back and submit both hide the keyboard before finishing, so the soft input does not stay
        // open over the previous screen.
        if (view.getId() == R.id.img_back) {
            searchBar.hideSoftInput();
            finish();
        }

        if (view.getId() == R.id.tv_submit) {
            searchBar.hideSoftInput();
            finish();
        } else if (view == clearRecordView) {
            new AlertDialog.Builder(this)
                    .setMessage("确定要清除搜索记录么？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewModel.clearRecords();
                            adapter.removeAll();
                            clearRecordView.setVisibility(View.GONE);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a term saved just before opening results is listed when the
        // user comes back.
        viewModel.loadRecords();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (!intent.hasExtra(EXTRA_CONDITION)) {
            ToastUtil.show("请调用SearchConditionActivity.startActivity()");
            finish();
        }
        condition = intent.getStringExtra(EXTRA_CONDITION);
        // A null or empty extra falls back to the generic placeholder text.
        if (TextUtils.isEmpty(condition)) {
            condition = "搜索";
        }
        searchBar.setDefaultCondition(condition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_search_condition;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this)
                .get(SearchViewModel.class);

        viewModel.getRecordsLiveData().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> cacheList) {
                // An empty list leaves the adapter and the clear link as they were; the clear
                // dialog does its own UI reset.
                if (!cacheList.isEmpty()) {
                    adapter.setNewData(viewModel.toRecordItems(cacheList));
                    clearRecordView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initView() {
        searchBar = findViewById(R.id.container_search_bar);
        RecyclerView rvRecord = findViewById(R.id.rv_result_collection);
        clearRecordView = findViewById(R.id.tv_clear_record);
        clearRecordView.setOnClickListener(this);
        adapter = new HLAdapter();

        // Row direction with wrapping lays the record chips left to right and starts new lines as
        // needed, like a tag cloud.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvRecord.setLayoutManager(layoutManager);
        rvRecord.setAdapter(adapter);

        searchBar.setOnSubmitClickListener(this);
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, but true is returned for
                // every action, so none falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBar.hideSoftInput();
                    String searchText = v.getText().toString();
                    if (TextUtils.isEmpty(searchText)) {
                        SearchContentActivity.start(SearchConditionActivity.this, condition);
                    } else {
                        // The box is cleared and the text saved before navigating, so on return
                        // the field is empty and onResume lists the new record.
                        searchBar.setEdCondition("");
                        viewModel.saveRecord(searchText);
                        SearchContentActivity.start(SearchConditionActivity.this, searchText);
                    }
                }
                return true;
            }
        });

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // The adapter is only filled from toRecordItems, so the click handler casts to
                // SearchRecordItem and searches that item's stored text.
                SearchRecordItem moduleItem =
                        (SearchRecordItem) SearchConditionActivity.this.adapter.getItem(position);
                SearchContentActivity.start(view.getContext(), moduleItem.getRecord());
            }
        });
    }
}
