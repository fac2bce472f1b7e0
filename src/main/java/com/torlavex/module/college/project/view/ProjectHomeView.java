/*
 * Top-level project detail screen. It wires its inflated children together: header, summary
 * flipper, exam calendar list, trial chapter list with a video player, and a six-tab content pager
 * with a MagicIndicator. After inflation, callers fill it with bindProject, bindChapters, bindType
 * and initTabs. The view is a lifecycle observer that pauses, resumes and releases the video
 * player with its owner. Clicks are turned into back or share events on SendEventListener.
 * selectedChapterPosition is shared by bindChapters and the chapter click handler to track the one
 * highlighted trial section.
 */
package com.torlavex.module.college.project.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import common.kit.item.ItemDelegate;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.project.ProjectHomeBean;
import college.dialog.SummaryDialog;
import com.torlavex.module.college.project.adapter.ExamCalendarAdapter;
import com.torlavex.module.college.project.adapter.ProjectContentPagerAdapter;
import college.project.adapter.TrySectionChildItem;
import com.torlavex.module.college.project.decoration.ProjectSectionDecoration;
import com.torlavex.module.college.project.mapper.ProjectDetailsInfoMapper;
import com.torlavex.module.college.view.MyVideoPlayer;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ProjectHomeView extends LinearLayout implements LifecycleEventObserver, View.OnClickListener {

    public interface SendEventListener {
        /**
         * Event codes passed to onSendEvent. This view sends only these two.
         */
        int EVENT_BACK = 0;
        int EVENT_SHARE = 1;

        void onSendEvent(int event);
    }

    private ProjectHomeBean projectBean;

    private SendEventListener sendEventListener;

    private HeaderLayout headerLayout;
    private ConstraintLayout baseInfoLayout;
    private ImageView headerBgImage;
    private TextView selectTypeButton;
    private TextView titleView;
    private TextView summaryView;
    private ProjectSummaryViewFlipper summaryFlipper;

    private MyVideoPlayer videoPlayer;

    private View examCalendarHeader1;
    private View examCalendarHeader2;
    private RecyclerView examCalendarList;
    private ExamCalendarAdapter examCalendarAdapter;
    private HLAdapter chapterAdapter;
    /**
     * Adapter position of the highlighted trial section, or -1 when none is selected.
     */
    private int selectedChapterPosition = -1;

    private ProjectSectionDecoration sectionDecoration;

    private HttpImageView posterView;
    private RecyclerView chapterList;

    private MagicIndicator tabIndicator;
    private ViewPager contentPager;
    private List<String> tabTitles;

    private ImageView shareButton;

    private SummaryDialog summaryDialog;

    public ProjectHomeView(Context context) {
        this(context, null);
    }

    public ProjectHomeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProjectHomeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyFullScreen(boolean isFullScreen) {
        // The player's view is always detached first. Full screen calls attachPlayerView, and
        // otherwise the video view is added to the activity window's decor view. If the context is
        // not an Activity, it is only detached.
        videoPlayer.detachPlayerView();
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            if (isFullScreen) {
                videoPlayer.attachPlayerView();
            } else {
                rootView.addView(videoPlayer.getVideoView());
            }
        }
    }

    private void initViews() {
        // Runs from onFinishInflate, so every field below is null until inflation has finished.
        // Bind methods called before that would fail.
        findViews();
    }

    private void findViews() {
        headerLayout = findViewById(R.id.container_header);
        baseInfoLayout = findViewById(R.id.container_base_info);
        headerBgImage = findViewById(R.id.img_header_bg);
        selectTypeButton = findViewById(R.id.btn_select_type);
        titleView = findViewById(R.id.tv_title);
        summaryView = findViewById(R.id.tv_summary);
        summaryFlipper = findViewById(R.id.vp_summary);
        tabIndicator = findViewById(R.id.tab_layout);
        contentPager = findViewById(R.id.vp_content);
        examCalendarList = findViewById(R.id.rv_exam_calendar);
        posterView = findViewById(R.id.img_poster);
        chapterList = findViewById(R.id.rv_chapter_list);
        videoPlayer = findViewById(R.id.container_video_view);
        examCalendarHeader1 = findViewById(R.id.container_exam_calendar_header_1);
        examCalendarHeader2 = findViewById(R.id.container_exam_calendar_header_2);
        shareButton = findViewById(R.id.header_img_share);

        selectTypeButton.setOnClickListener(this);
        // All four controls go through this view's onClick, which decides on the event.
        headerLayout.setOnBackClickListener(this);
        shareButton.setOnClickListener(this);
        summaryView.setOnClickListener(this);

        examCalendarAdapter = new ExamCalendarAdapter();
        examCalendarList.setAdapter(examCalendarAdapter);
        examCalendarList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Dividers are added in both directions, so rows are split by lines vertically as well as
        // horizontally, all in one color.
        DividerItemDecoration dividerVertical = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerVertical.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.college_color_project_exam_divider)));
        DividerItemDecoration dividerHorizontal = new DividerItemDecoration(getContext(),
                DividerItemDecoration.HORIZONTAL);
        dividerHorizontal.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.college_color_project_exam_divider)));
        examCalendarList.addItemDecoration(dividerVertical);
        examCalendarList.addItemDecoration(dividerHorizontal);

        chapterAdapter = new HLAdapter();
        chapterList.setLayoutManager(new LinearLayoutManager(getContext()));
        chapterList.setAdapter(chapterAdapter);
        // The application context is used so the decoration does not hold this view's context.
        // bindChapters later tells it how many items there are.
        sectionDecoration = new ProjectSectionDecoration(getContext().getApplicationContext());
        chapterList.addItemDecoration(sectionDecoration);
        chapterAdapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // Tapping the already selected item does not restart the video.
                if (selectedChapterPosition == position) {
                    return;
                }
                ItemDelegate item = adapter.getItem(position);
                // Only trial section child rows are playable. Other view types, such as chapter
                // headers, are ignored.
                if (item.getViewType() != R.layout.college_item_try_section_child) {
                    return;
                }
                ChapterBean.SectionBean section = ((TrySectionChildItem) item).getSection();
                videoPlayer.playVideo(section.getMediaPath());

                TrySectionChildItem current = (TrySectionChildItem) item;
                current.setSelected(true);
                // The item is passed as a payload so the adapter can update only that row rather
                // than fully rebinding it.
                chapterAdapter.notifyItemChanged(position, current);

                // The old row is unselected after the new one, and is skipped when nothing was
                // selected before.
                if (selectedChapterPosition != -1) {
                    TrySectionChildItem oldItem = (TrySectionChildItem) chapterAdapter.getItem(selectedChapterPosition);
                    oldItem.setSelected(false);
                    chapterAdapter.notifyItemChanged(selectedChapterPosition, oldItem);
                }

                selectedChapterPosition = position;
            }
        });
    }

    private void dispatchEvent(int code) {
        if (sendEventListener != null) {
            sendEventListener.onSendEvent(code);
        }
    }

    public void bindProject(ProjectHomeBean projectBean, FragmentManager fragmentManager) {
        this.projectBean = projectBean;
        // The project name goes to both the collapsing header title and the body title.
        headerLayout.setTitle(projectBean.getName());
        titleView.setText(projectBean.getName());
        // Line breaks are removed so the summary shows as one running paragraph. The full text is
        // kept in projectBean for the dialog.
        summaryView.setText(projectBean.getSummary().replace("\n", ""));
        summaryFlipper.setupFragments(fragmentManager,
                new ProjectDetailsInfoMapper(projectBean.getCountCourse(),
                        projectBean.getCountCourseDuration(),
                        projectBean.getCountSale()),
                projectBean.examCountdownTime, !projectBean.getCalendarList().isEmpty());

        // With no calendar entries, both headers and the list are hidden. Otherwise the adapter
        // receives the list as is.
        if (projectBean.getCalendarList().isEmpty()) {
            examCalendarHeader1.setVisibility(GONE);
            examCalendarHeader2.setVisibility(GONE);
            examCalendarList.setVisibility(GONE);
        } else {
            examCalendarAdapter.setNewData(projectBean.getCalendarList());
        }
    }

    public void bindChapters(List<ItemDelegate> sectionItems) {
        // No sections means nothing to play, so the player is hidden and the adapter is left
        // unchanged.
        if (sectionItems.isEmpty()) {
            videoPlayer.setVisibility(View.GONE);
        } else {
            // Only the item at position 1 is checked for preselection. If it is a trial section,
            // it is marked selected and its media path is loaded as cover and default video
            // without starting playback.
            if (sectionItems.size() > 1) {
                ItemDelegate item = sectionItems.get(1);
                if (item.getViewType() == R.layout.college_item_try_section_child) {
                    // Set before the data reaches the adapter, so the first click elsewhere
                    // unselects this row.
                    selectedChapterPosition = 1;
                    ((TrySectionChildItem) item).setSelected(true);
                    String sectionUrl = ((TrySectionChildItem) item).getSection().getMediaPath();
                    videoPlayer.loadCover(sectionUrl);
                    videoPlayer.setDefaultVideo(sectionUrl);
                }
            }
            // The total count is given to the decoration before the data, so it knows which item
            // is last when the new rows are laid out.
            sectionDecoration.setLastPosition(sectionItems.size());
            chapterAdapter.setNewData(sectionItems);
        }
    }

    public void bindType(TypeBean type) {
        selectTypeButton.setText(type.getTitle());
    }

    public void initTabs(FragmentManager fragmentManager, String projectId) {
        // The tab list is fixed, and its order is the page order the pager adapter receives along
        // with projectId.
        tabTitles = Arrays.asList("课程", "套餐", "题库", "直播", "老师", "资讯");
        ProjectContentPagerAdapter adapter = new ProjectContentPagerAdapter(fragmentManager, tabTitles, projectId);
        contentPager.setAdapter(adapter);
        // A limit of 6 exceeds the five neighbours any page can have, so all six tab pages stay
        // alive once created.
        contentPager.setOffscreenPageLimit(6);
        tabIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Guarded against null because the navigator can query the count independently of
                // this method's flow.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                ImagePagerIndicator indicator = new ImagePagerIndicator(context);
                // The fill color is stored on the indicator, which draws its bitmap.
                indicator.setFillColor(Color.parseColor("#ebe4e3"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.color_summary));
                titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.white));
                titleView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping a title jumps the pager to that tab. ViewPagerHelper.bind below
                        // keeps the indicator following pager scrolls.
                        contentPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        tabIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(tabIndicator, contentPager);

        // Each title is a fixed 1/4.5 of screen width, about four and a half tabs per screen. On a
        // 1080px-wide screen, each title is 240px.
        int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels / 4.5);
        // Resizes every title view found in the navigator's title container after setNavigator,
        // overriding the width the navigator gave it.
        for (int i = 0; i < navigator.getTitleContainer().getChildCount(); i++) {
            View view = navigator.getTitleContainer().getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            view.setLayoutParams(params);
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        applyFullScreen(isFullScreen);
    }

    @Override
    public void onClick(View view) {
        if (view == selectTypeButton) {
            // Both the type button and the back image send EVENT_BACK. The back image is matched
            // by id because it belongs to the header layout rather than a field here.
            dispatchEvent(SendEventListener.EVENT_BACK);
        } else if (view.getId() == R.id.img_back) {
            dispatchEvent(SendEventListener.EVENT_BACK);
        } else if (view == shareButton) {
            dispatchEvent(SendEventListener.EVENT_SHARE);
        } else if (view == summaryView) {
            // The dialog opens only when the summary is laid out in exactly 4 lines. It is created
            // on first use and reused afterwards.
            if (summaryView.getLineCount() == 4) {
                if (summaryDialog == null) {
                    summaryDialog = new SummaryDialog(getContext(), SummaryDialog.SummaryType.TYPE_PROJECT);
                }
                summaryDialog.showContent(projectBean.getSummary());
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source,
                               @NonNull Lifecycle.Event event) {
        // Only resume, pause and destroy reach the player. Other lifecycle events are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            videoPlayer.resumePlayer();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            videoPlayer.pausePlayer();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            videoPlayer.releasePlayer();
        }
    }

    public void setOnSendEventInterface(SendEventListener listener) {
        this.sendEventListener = listener;
    }
}
