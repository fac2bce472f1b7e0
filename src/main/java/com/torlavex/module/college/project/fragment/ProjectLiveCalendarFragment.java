/*
 * Shows a month calendar for one project's live sessions and, under it, the list of lives on the
 * chosen day. initData hands the "id" argument to ProjectLiveViewModel, then requests the current
 * month's marked dates and today's lives. Three LiveData observers react to the results: one marks
 * dates on the calendar, one fills the day list, and one opens a player or a no-permission screen
 * for record URLs. onCalendarSelect reloads the day list and the month's marks, and relabels the
 * title by its distance from the first selection. The previous/next buttons and the date picker
 * move the calendar through a GregorianCalendar that mirrors the selected day.
 */
package com.torlavex.module.college.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.MarginDecoration;
import com.torlavex.common.mySdk.decoration.PaddingDecoration;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ChapterDetailsActivity;
import com.torlavex.module.college.activity.LiveNoPermissionActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LiveTimeInMonthBean;
import com.torlavex.module.college.project.viewmodel.ProjectLiveViewModel;

import app.college.adapter.LiveInfoItem;
import common.kit.item.ItemDelegate;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectLiveCalendarFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, View.OnClickListener {
    private ProjectLiveViewModel viewModel;

    private NestedScrollView scrollContainer;
    private TextView yearText;
    private TextView lunarText;
    private CalendarView calendarView;
    private TextView previousDayText;
    private TextView dateTitleText;
    private TextView nextDayText;
    private RecyclerView dayListView;

    /**
     * Mirror of the last selected day, starting at now. shiftDay steps it by one day and the date
     * picker overwrites it; onCalendarSelect resyncs it from the view.
     */
    private GregorianCalendar calendar = new GregorianCalendar();
    private HLAdapter adapter;
    /**
     * Selection captured in initView, used as the zero point for the day offset shown in the
     * title.
     */
    private com.haibin.calendarview.Calendar selectedCalendar;
    private int currentYear;

    /**
     * Set only when a record item is tapped, so the record-URL error handler can open the
     * no-permission screen for that live.
     */
    private String selectedLiveId;

    /**
     * initData reads the id back under the key "id" and expects the arguments to be present, so
     * the fragment should be created through this method.
     */
    public static Fragment newInstance(String id) {
        Fragment fragment = new ProjectLiveCalendarFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_live_calendar;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(ProjectLiveViewModel.class);
        // Each result becomes a map from a day's string form to a marked calendar day, and the
        // whole map is passed to the view. A date listed twice collapses to one entry.
        viewModel.getLiveTimes().observe(this, new SimpleObserver<List<LiveTimeInMonthBean>>() {
            @Override
            public void onSuccess(List<LiveTimeInMonthBean> liveTimeInMonthBeans) {
                super.onSuccess(liveTimeInMonthBeans);
                Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
                for (LiveTimeInMonthBean bean : liveTimeInMonthBeans) {
                    com.haibin.calendarview.Calendar day = makeSchemeDate(bean.getYear(), bean.getMonth(), bean.getDay());
                    schemeMap.put(day.toString(), day);
                }
                calendarView.setSchemeDate(schemeMap);
            }
        });

        // The day list shows its loading, error and empty states inside the adapter itself. An
        // empty result goes to showEmpty instead of setting an empty data list.
        viewModel.getDayLives().observe(this, new SimpleObserver<List<ItemDelegate>>() {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                adapter.showError();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                adapter.showLoading();
            }

            @Override
            public void onSuccess(List<ItemDelegate> itemDelegates) {
                super.onSuccess(itemDelegates);
                if (itemDelegates.isEmpty()) {
                    adapter.showEmpty();
                } else {
                    adapter.setNewData(itemDelegates);
                }
            }
        });

        // Only codes 401 and 400 open the no-permission screen for the last tapped record. Other
        // errors get the base observer's handling only, and a success passes the URL list straight
        // to the player.
        viewModel.getRecordUrls().observe(this, new SimpleObserver<List<String>>(getActivity()) {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (code == (401) || code == (400)) {
                    LiveNoPermissionActivity.start(getContext(), selectedLiveId);
                }
            }

            @Override
            public void onSuccess(List<String> urls) {
                super.onSuccess(urls);
                TxSimplePlayerActivity.start(getContext(), urls);
            }
        });
    }

    @Override
    public void initView(View view) {
        scrollContainer = view.findViewById(R.id.container_scroll);
        yearText = view.findViewById(R.id.tv_month_day);
        lunarText = view.findViewById(R.id.tv_lunar);
        calendarView = view.findViewById(R.id.calendarView);
        previousDayText = view.findViewById(R.id.live_img_previous_day);
        dateTitleText = view.findViewById(R.id.live_tv_date_title);
        nextDayText = view.findViewById(R.id.live_img_next_day);
        dayListView = view.findViewById(R.id.live_rv_selected_day_list);


        // Both arrows go through onClick, which tells them apart by view identity.
        nextDayText.setOnClickListener(this);
        previousDayText.setOnClickListener(this);

        adapter = new HLAdapter();
        // Disabled so the list scrolls with the outer NestedScrollView instead of by itself.
        dayListView.setNestedScrollingEnabled(false);
        dayListView.setLayoutManager(new LinearLayoutManager(getContext()));
        dayListView.setAdapter(adapter);
        dayListView.addItemDecoration(new PaddingDecoration(getContext(), 16));
        dayListView.addItemDecoration(new MarginDecoration(getContext(), 16, 0, 16, 16));

        calendarView.setOnCalendarSelectListener(this);

        // The header starts on the view's current month and year, and the initial selection is
        // stored as the offset baseline.
        currentYear = calendarView.getCurYear();
        lunarText.setText(String.format("%s月", calendarView.getCurMonth()));
        yearText.setText(String.format("%s年", calendarView.getCurYear()));
        selectedCalendar = calendarView.getSelectedCalendar();
        dateTitleText.setText("课表");
        // Tapping the month text opens the date picker.
        lunarText.setOnClickListener(this);

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // Casts every item to LiveInfoItem. Record lives open chapter details and store
                // their id, advance lives open the preview by section id, and any other type does
                // nothing.
                LiveBean bean = ((LiveInfoItem) ProjectLiveCalendarFragment.this.adapter.getItem(position)).getLive();
                int type = bean.getLiveType();
                if (type == LiveBean.TYPE_RECORD) {
                    selectedLiveId = bean.getId();
                    ChapterDetailsActivity.launchLive(getActivity(), bean.getCourseId(), bean.getSectionId(), bean.getId());
                } else if (type == LiveBean.TYPE_ADVANCE) {
                    LivePreviewActivity.start(getContext(), bean.getSectionId());
                }

            }
        });
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        String id = args.getString("id");
        viewModel.setProjectId(id);

        // Both first requests use the view's current date: the month as year-month, for example
        // 2024-03, and the day as year-month-day, for example 2024-03-05.
        viewModel.loadLiveTimes(currentYearMonth());
        viewModel.loadDayLives(currentDateString());
    }

    @Override
    public void onClick(View v) {
        if (v == previousDayText) {
            shiftDay(false);
        } else if (v == nextDayText) {
            shiftDay(true);
        } else if (v == lunarText) {
            showDatePicker();
        }
    }

    /**
     * 生成用于标记有直播日期的日历对象
     */
    private com.haibin.calendarview.Calendar makeSchemeDate(int year, int month, int day) {
        // Only year, month and day are set, which is all the marks need.
        final com.haibin.calendarview.Calendar date = new com.haibin.calendarview.Calendar();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        return date;

    }

    private String currentYearMonth() {
        int month = calendarView.getCurMonth();
        // Months below 10 get a leading zero, so 3 becomes "03" while 11 stays "11".
        String tempMonth = month < 10 ? String.format("0%s", month) : String.valueOf(month);
        return String.format("%s-%s", calendarView.getCurYear(), tempMonth);
    }

    /**
     * Same format as currentYearMonth, but for a given day instead of the view's current one.
     */
    private String formatYearMonth(com.haibin.calendarview.Calendar date) {
        int month = date.getMonth();
        String tempMonth = month < 10 ? String.format("0%s", month) : String.valueOf(month);
        return String.format("%s-%s", date.getYear(), tempMonth);
    }

    private String currentDateString() {
        int month = calendarView.getCurMonth();
        int day = calendarView.getCurDay();
        String tempMonth = month < 10 ? String.format("0%s", month) : String.valueOf(month);
        String tempDay = day < 10 ? String.format("0%s", day) : String.valueOf(day);
        return String.format("%s-%s-%s", calendarView.getCurYear(), tempMonth, tempDay);
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Copies the selection into the mirror calendar through its timestamp, so the next
        // shiftDay counts from the day now shown.
        Date date = new Date();
        date.setTime(calendar.getTimeInMillis());
        this.calendar.setTime(date);

        lunarText.setVisibility(View.VISIBLE);
        yearText.setText(String.format("%s年", calendar.getYear()));
        lunarText.setText(String.format("%s月", calendar.getMonth()));
        currentYear = calendar.getYear();

        // The day list is reloaded on every selection, tapped or not.
        viewModel.loadDayLives(formatDate(calendar));

        // selectedCalendar is captured once in initView and never updated, so dayOffset is the day
        // distance from the initial selection, e.g. -3 shows "3天前" and 2 shows "2天后".
        int dayOffset = calendar.differ(selectedCalendar);
        if (dayOffset == 0) {
            dateTitleText.setText("课表");
        } else if (dayOffset < 0) {
            dateTitleText.setText(String.format("%s天前", Math.abs(dayOffset)));
        } else {
            dateTitleText.setText(String.format("%s天后", Math.abs(dayOffset)));
        }

        // The month marks are reloaded on every selection, even when the month has not changed.
        viewModel.loadLiveTimes(formatYearMonth(calendar));
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    /**
     * 向前或向后切换一天
     */
    private void shiftDay(boolean isForward) {
        // Calendar.add carries over into month and year, so stepping forward from 31 December
        // gives 1 January of the next year. Calendar months are zero-based, which is why the month
        // gets +1 before it is passed to the 1-based calendar view.
        calendar.add(Calendar.DAY_OF_YEAR, (isForward ? 1 : -1));
        int pickerYear = calendar.get(Calendar.YEAR);
        int pickerMonth = calendar.get(Calendar.MONTH) + 1;
        int pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendarView.scrollToCalendar(pickerYear, pickerMonth, pickerDay);
    }

    /**
     * The picked date replaces the mirror calendar, the view scrolls to that date, and the page
     * returns to its top.
     */
    private void showDatePicker() {
        new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                calendar.setTime(date);
                calendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
                // Loads the picked date's month, which the view has just selected.
                viewModel.loadLiveTimes(formatYearMonth(calendarView.getSelectedCalendar()));
                // Puts the calendar back in view after picking, since the page may have been
                // scrolled down into the list.
                scrollContainer.scrollTo(0, 0);
            }
        }).build().show();
    }

    private String formatDate(com.haibin.calendarview.Calendar date) {
        int year = date.getYear();
        int month = date.getMonth();
        // Same zero-padded year-month-day format as currentDateString, e.g. 2024-03-05, so both
        // feed loadDayLives identically.
        int day = date.getDay();

        String tempMonth = month < 10 ? String.format("0%s", month) : String.valueOf(month);
        String tempDay = day < 10 ? String.format("0%s", day) : String.valueOf(day);

        return String.format("%s-%s-%s", year, tempMonth, tempDay);
    }
}
