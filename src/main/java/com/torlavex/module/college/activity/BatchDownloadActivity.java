/*
 * Lets the user tick sections of one course and queue them for download. The course arrives as a
 * Parcelable extra, and the view model loads heading and section rows into the adapter. check()
 * keeps heading and section ticks in step by walking adapter indexes. download() hands the ticked
 * sections to the download manager on a background executor, then stores the course with its count
 * of done sections.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.BatchDownloadViewModel;

import app.college.adapter.DownloadSectionItem;
import app.college.adapter.HeadingItem;
import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.ToastUtil;
import shared.modules.common.sdk.executor.TaskExecutor;
import shared.modules.library.download.DownloadProvider;
import shared.modules.library.download.dao.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the video and audio sections of a bought course by chapter; the checked ones are
 * downloaded for offline study.
 */
public class BatchDownloadActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_COURSE = "extra_course";

    private HeaderLayout header;
    private TextView downloadButton;
    private HLAdapter adapter;
    private BatchDownloadViewModel viewModel;
    private DBCourseBean course;

    public static void start(Context context, DBCourseBean course) {
        Intent intent = new Intent(context, BatchDownloadActivity.class);
        intent.putExtra(EXTRA_COURSE, course);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_batch_download;
    }

    @Override
    public void initView() {
        header = findViewById(R.id.container_header);
        downloadButton = findViewById(R.id.btn_download);
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Any child click in a row, whether on a heading or a section, goes to check() with that
        // row's position.
        recyclerView.setAdapter(adapter = new HLAdapter());
        adapter.setOnItemChildClickListener(new HLAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(HLAdapter hlAdapter, View view, int position) {
                check(position);
            }
        });
        header.setOnBackClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(BatchDownloadViewModel.class);
        // An empty list shows the empty view rather than a bare adapter. On error the base
        // handling runs first, then the error view is shown.
        viewModel.getResults().observe(this, new SimpleObserver<List<ItemDelegate>>(this) {
            @Override
            public void onLoading() {
                adapter.showLoading();
            }

            @Override
            public void onSuccess(List<ItemDelegate> items) {
                if (items.isEmpty()) {
                    adapter.showEmpty();
                } else {
                    adapter.setNewData(items);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                adapter.showError();
            }
        });
    }

    @Override
    public void initData() {
        // Needs header and viewModel to be set, so it must run after initView and initViewModel.
        // The course is read back from the Parcelable written by start().
        course = getIntent().getParcelableExtra(EXTRA_COURSE);
        header.setTitle(course.getTitle());
        viewModel.open(course);
    }

    /**
     * A heading checks or clears the sections of its chapter that are not downloaded yet; a
     * section checks its heading when all of them are checked.
     */
    private void check(int position) {
        ItemDelegate item = adapter.getItem(position);
        if (item instanceof HeadingItem) {
            HeadingItem heading = (HeadingItem) item;
            heading.setChecked(!heading.isChecked());
            // The loop reads adapter positions getCount()+1 through getTotal() as this heading's
            // sections, e.g. 4, 5 and 6 when they return 3 and 6. Every row in that range must be
            // a DownloadSectionItem or the cast throws. Only STATE_IDLE sections follow the
            // heading, so sections already queued or done keep their state.
            for (int i = heading.getCount() + 1; i <= heading.getTotal(); i++) {
                DownloadSectionItem section = (DownloadSectionItem) adapter.getItem(i);
                if (section.getState() == DownloadSectionItem.STATE_IDLE) {
                    section.setChecked(heading.isChecked());
                }
            }
        } else if (item instanceof DownloadSectionItem) {
            DownloadSectionItem section = (DownloadSectionItem) item;
            section.setChecked(!section.isChecked());
            // getPosition() is used as the adapter index of this section's heading.
            HeadingItem heading = (HeadingItem) adapter.getItem(section.getPosition());
            boolean all = true;
            for (int i = heading.getCount() + 1; i <= heading.getTotal(); i++) {
                DownloadSectionItem other = (DownloadSectionItem) adapter.getItem(i);
                // Non-idle sections are ignored, so the heading ends up ticked when all its idle
                // sections are ticked, or when none are left idle.
                if (other.getState() == DownloadSectionItem.STATE_IDLE && !other.isChecked()) {
                    all = false;
                }
            }
            heading.setChecked(all);
        }
        // Redraws every row, since one tap can change a heading and several sections at once.
        adapter.notifyDataSetChanged();
    }

    private void download() {
        final List<ChapterBean.SectionBean> sections = new ArrayList<>();
        int downloaded = 0;
        // Headings are cleared, and each ticked section is marked STATE_DONE before any download
        // starts, so those rows stop counting as idle right away.
        for (ItemDelegate item : adapter.getData()) {
            if (item instanceof HeadingItem) {
                ((HeadingItem) item).setChecked(false);
            } else if (item instanceof DownloadSectionItem) {
                DownloadSectionItem section = (DownloadSectionItem) item;
                if (section.isChecked()) {
                    section.setCourseId(course.getId());
                    section.setChecked(false);
                    section.setState(DownloadSectionItem.STATE_DONE);
                    sections.add(section.getSection());
                }
                // Counts every done section, old and new: with 2 already done and 3 just ticked,
                // downloaded ends at 5.
                if (section.getState() == DownloadSectionItem.STATE_DONE) {
                    downloaded++;
                }
            }
        }
        // With nothing ticked, the user gets a toast and no work is queued.
        if (sections.isEmpty()) {
            ToastUtil.show("请选择要下载的小节");
            return;
        }
        final DownloadManager downloadManager = DownloadProvider.from(getApplication()).getDownloadManager();
        // The addSection calls run on the executor, off the main thread. sections is a new local
        // list on each call, so a later tap builds its own.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (ChapterBean.SectionBean section : sections) {
                    downloadManager.addSection(section);
                }
            }
        });
        // childCount takes the done total counted above, and saveCourse stores the course with it.
        course.setChildCount(downloaded);
        viewModel.saveCourse(course);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == downloadButton) {
            download();
        }
    }
}
