/*
 * Shows a month calendar that marks days having lives, with the list of live cards for the
 * selected day below it, and opens the right screen for a tapped card. initData sets whether
 * expired lives are included from the "status" argument, then loads marks for the view's current
 * month and cards for its current day. A GregorianCalendar field is shared across day changes: the
 * previous/next buttons and the date picker move it and scroll the calendar view to it.
 * onCalendarSelect copies each selected date back into it and reloads that day's cards and that
 * month's marks. A separate record-URL state opens the player on success or the no-permission
 * screen for the last record live tapped.
 */
package com.torlavex.module.college.fragment;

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
import com.torlavex.module.college.viewmodel.LiveListViewModel;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import common.kit.item.ItemDelegate;
import app.college.adapter.LiveInfoItem;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCalendarFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, View.OnClickListener {

    private LiveListViewModel viewModel;
    private HLAdapter adapter;
    /**
     * The selected day as a java.util calendar; shiftDay and the picker do date arithmetic on it,
     * and onCalendarSelect overwrites it on every selection.
     */
    private GregorianCalendar calendar = new GregorianCalendar();

    private NestedScrollView scrollView;
    private TextView yearText;
    private TextView lunarText;
    private CalendarView calendarView;
    private TextView previousDayView;
    private TextView dateTitleView;
    private TextView nextDayView;
    private RecyclerView recyclerView;
    private int currentYear;
    /**
     * The calendar view's selection captured in initView; each later selection is measured against
     * it to build the relative date title.
     */
    private com.haibin.calendarview.Calendar selectedCalendar;
    /**
     * Id of the last record-type live tapped in the list, kept so the record-URL error handler can
     * pass it to the no-permission screen.
     */
    private String selectedLiveId;

    /**
     * Static accessors used by the anonymous listeners and observers, which reach this fragment's
     * fields through them.
     */
    public static HLAdapter getAdapter(LiveCalendarFragment fragment) {
        return fragment.adapter;
    }

    public static com.haibin.calendarview.Calendar buildSchemeDate(LiveCalendarFragment fragment, int year, int month, int day) {
        return fragment.createSchemeDateOf(year, month, day);
    }

    public static CalendarView getCalendarView(LiveCalendarFragment fragment) {
        return fragment.calendarView;
    }

    public static String getSelectedLiveId(LiveCalendarFragment fragment) {
        return fragment.selectedLiveId;
    }

    public static GregorianCalendar getCalendar(LiveCalendarFragment fragment) {
        return fragment.calendar;
    }

    public static String currentMonthKeyOf(LiveCalendarFragment fragment) {
        return fragment.getCurrentMonthKey();
    }

    public static LiveListViewModel getViewModel(LiveCalendarFragment fragment) {
        return fragment.viewModel;
    }

    public static NestedScrollView getScrollView(LiveCalendarFragment fragment) {
        return fragment.scrollView;
    }

    /**
     * Builds a year-month key from the calendar view's current month, padding single-digit months:
     * month 3 becomes "03" and month 11 stays "11", so the key is the year, a dash and two month
     * digits.
     */
    private String getCurrentMonthKey() {
        int month = calendarView.getCurMonth();
        String temp;
        if (month < 10) {
            temp = String.format("0%s", month);
        } else {
            temp = String.valueOf(month);
        }
        return String.format("%s-%s", calendarView.getCurYear(), temp);
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        //记录选择的日历
        Date d = new Date();
        // The library date is carried over through its epoch milliseconds because the field is a
        // java.util calendar; the parameter shadows that field, hence the explicit this.
        d.setTime(calendar.getTimeInMillis());
        this.calendar.setTime(d);

        //更新日历显示
        lunarText.setVisibility(View.VISIBLE);
        yearText.setText(String.format("%s年", calendar.getYear()));
        lunarText.setText(String.format("%s月", calendar.getMonth()));
        // currentYear follows every selection, starting from the view's current year set in
        // initView.
        currentYear = calendar.getYear();
        //根据日期加载数据
        viewModel.loadCardsByKeyword(formatDateKey(calendar));
        //刷新快捷提示
        int select = calendar.differ(selectedCalendar);
        if (select == 0) {
            dateTitleView.setText("课表");
        } else if (select < 0) {
            dateTitleView.setText(String.format("%s天前", Math.abs(select)));
        } else {
            dateTitleView.setText(String.format("%s天后", Math.abs(select)));
        }
        //按月份刷新列表
        viewModel.loadMonthList(formatMonthKey(calendar));
    }

    /**
     * Formats a date as year-month-day with month and day zero-padded, so month 3 and day 7 become
     * "03" and "07"; the result is the keyword the card list is loaded by.
     */
    private String formatDateKey(com.haibin.calendarview.Calendar schemeDate) {
        int year = schemeDate.getYear();
        int month = schemeDate.getMonth();
        int day = schemeDate.getDay();
        String monthTemp;
        if (month < 10) {
            monthTemp = String.format("0%s", month);
        } else {
            monthTemp = String.valueOf(month);
        }
        String dayTemp;
        if (day < 10) {
            dayTemp = String.format("0%s", day);
        } else {
            dayTemp = String.valueOf(day);
        }
        return String.format("%s-%s-%s", year, monthTemp, dayTemp);
    }

    /**
     * Same year-month key as getCurrentMonthKey, but taken from a given library date instead of
     * the view's current month.
     */
    private String formatMonthKey(com.haibin.calendarview.Calendar calendar) {
        int month = calendar.getMonth();
        String temp;
        if (month < 10) {
            temp = String.format("0%s", month);
        } else {
            temp = String.valueOf(month);
        }
        return String.format("%s-%s", calendar.getYear(), temp);
    }

    /**
     * Date key for the calendar view's current day, padded like formatDateKey; initData uses it
     * for the first card load.
     */
    private String getCurrentDateString() {
        int currentMonth = calendarView.getCurMonth();
        int currentDay = calendarView.getCurDay();
        String monthTemp;
        if (currentMonth < 10) {
            monthTemp = String.format("0%s", currentMonth);
        } else {
            monthTemp = String.valueOf(currentMonth);
        }
        String dayTemp;
        if (currentDay < 10) {
            dayTemp = String.format("0%s", currentDay);
        } else {
            dayTemp = String.valueOf(currentDay);
        }
        return String.format("%s-%s-%s", calendarView.getCurYear(), monthTemp, dayTemp);
    }

    /**
     * Dates outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    /**
     * Stores status false, which initData hands to setIncludeExpired.
     */
    public static Fragment newInstanceNotStarted() {
        Fragment fragment = new LiveCalendarFragment();
        Bundle args = new Bundle();
        args.putBoolean("status", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores status true, which initData hands to setIncludeExpired.
     */
    public static Fragment newInstanceStarted() {
        Fragment fragment = new LiveCalendarFragment();
        Bundle args = new Bundle();
        args.putBoolean("status", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_live_calendar;
    }

    @Override
    public void initViewModel() {
        // This view model is obtained through this fragment rather than the host activity.
        viewModel = new BaseViewModelProvider(this).get(LiveListViewModel.class);
        viewModel.getMonthListState().observe(this, new SimpleObserver<List<LiveTimeInMonthBean>>() {
            @Override
            public void onSuccess(List<LiveTimeInMonthBean> value) {
                super.onSuccess(value);
                // Each day that has a live becomes one scheme entry keyed by its toString form.
                // Beans falling on the same day collapse into one entry, and the whole map goes to
                // the calendar view in a single call.
                Map<String, com.haibin.calendarview.Calendar> scheme = new HashMap<>();
                for (LiveTimeInMonthBean bean : value) {
                    com.haibin.calendarview.Calendar calendar = createSchemeDateOf(bean.getYear(), bean.getMonth(), bean.getDay());
                    scheme.put(calendar.toString(), calendar);
                }
                calendarView.setSchemeDate(scheme);
            }
        });
        // Card results: failures and loading use the adapter's own error and loading views, and an
        // empty list shows the adapter's empty view instead of being passed to setNewData.
        viewModel.getCardsState().observe(this, new SimpleObserver<List<ItemDelegate>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getAdapter(LiveCalendarFragment.this).showError();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                getAdapter(LiveCalendarFragment.this).showLoading();
            }

            @Override
            public void onSuccess(List<ItemDelegate> value) {
                super.onSuccess(value);
                if (value.isEmpty()) {
                    getAdapter(LiveCalendarFragment.this).showEmpty();
                } else {
                    getAdapter(LiveCalendarFragment.this).setNewData(value);
                }
            }
        });
        // Record playback: on success the list of URLs goes straight to the player screen.
        viewModel.getRecordUrlsState().observe(this, new SimpleObserver<List<String>>(getActivity()) {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Only codes 401 and 400 open the no-permission screen, and they pass the
                // selectedLiveId field, which holds the id of the last record live tapped (the
                // screen's "id"). Other errors get only the base observer's handling.
                if (code == 401 || code == 400) {
                    LiveNoPermissionActivity.start(LiveCalendarFragment.this.getContext(), getSelectedLiveId(LiveCalendarFragment.this));
                }
            }

            @Override
            public void onSuccess(List<String> value) {
                super.onSuccess(value);
                TxSimplePlayerActivity.start(LiveCalendarFragment.this.getContext(), value);
            }
        });
    }

    /**
     * Builds a library date with only year, month and day set, each used exactly as given.
     */
    private com.haibin.calendarview.Calendar createSchemeDateOf(int year, int month, int day) {
        com.haibin.calendarview.Calendar scheme = new com.haibin.calendarview.Calendar();
        scheme.setYear(year);
        scheme.setMonth(month);
        scheme.setDay(day);
        return scheme;
    }

    @Override
    public void initView(View rootView) {
        scrollView = rootView.findViewById(R.id.container_scroll);
        yearText = rootView.findViewById(R.id.tv_month_day);
        lunarText = rootView.findViewById(R.id.tv_lunar);
        calendarView = rootView.findViewById(R.id.calendarView);
        previousDayView = rootView.findViewById(R.id.live_img_previous_day);
        dateTitleView = rootView.findViewById(R.id.live_tv_date_title);
        nextDayView = rootView.findViewById(R.id.live_img_next_day);
        recyclerView = rootView.findViewById(R.id.live_rv_selected_day_list);
        adapter = new HLAdapter();

        nextDayView.setOnClickListener(this);
        previousDayView.setOnClickListener(this);

        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the whole page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new PaddingDecoration(getContext(), 16));
        recyclerView.addItemDecoration(new MarginDecoration(getContext(), 16, 0, 16, 16));

        // The header starts at the view's current year and month, and the title starts as 课表 since
        // no other day has been picked yet.
        calendarView.setOnCalendarSelectListener(this);
        currentYear = calendarView.getCurYear();
        lunarText.setText(String.format("%s月", calendarView.getCurMonth()));
        yearText.setText(String.format("%s年", calendarView.getCurYear()));
        // Captured only once; later selections never update it, so the title always counts days
        // from this starting selection.
        selectedCalendar = calendarView.getSelectedCalendar();
        dateTitleView.setText("课表");

        // The month label also acts as the button that opens the date picker in onClick.
        lunarText.setOnClickListener(this);
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // Every list item is assumed to be a LiveInfoItem. A record live stores its id
                // before opening the chapter screen, an advance live opens the preview by section
                // id, and any other type does nothing.
                LiveBean live = ((LiveInfoItem) getAdapter(LiveCalendarFragment.this).getItem(position)).getLive();
                int liveType = live.getLiveType();
                if (liveType == LiveBean.TYPE_RECORD) {
                    selectedLiveId = live.getId();
                    ChapterDetailsActivity.launchLive(getActivity(), live.getCourseId(), live.getSectionId(), live.getId());
                } else if (liveType == LiveBean.TYPE_ADVANCE) {
                    LivePreviewActivity.start(view.getContext(), live.getSectionId());
                }
            }
        });
    }

    @Override
    public void initData() {
        // getBoolean defaults to false, so a fragment without the status argument behaves like one
        // from newInstanceNotStarted.
        boolean isStarted = getArguments().getBoolean("status");
        viewModel.setIncludeExpired(isStarted);
        // Both first loads use the view's current month and day, before any selection has
        // happened.
        viewModel.loadMonthList(getCurrentMonthKey());
        viewModel.loadCardsByKeyword(getCurrentDateString());
    }

    private void shiftDay(boolean forward) {
        // Adding to DAY_OF_YEAR rolls over into the next or previous month and year, so stepping
        // forward from the last day of a month lands on the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, forward ? 1 : -1);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the month scrollToCalendar is given;
        // January reads 0 and is passed as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendarView.scrollToCalendar(year, month, day);
    }


    @Override
    public void onClick(View v) {
        // One listener serves the previous, next and month-label views, so the clicked view is
        // matched by identity.
        if (v == previousDayView) {
            shiftDay(false);
        } else if (v == nextDayView) {
            shiftDay(true);
        } else if (v == lunarText) {
            // The picker's callback moves the calendar to the chosen date. Its month list is
            // loaded from the chosen day's month key.
            new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // 刷新日历显示
                    LiveCalendarFragment.this.calendar.setTime(date);
                    calendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    // 刷新月份数据列表
                    viewModel.loadMonthList(formatMonthKey(calendarView.getSelectedCalendar()));
                    // 回到内容顶部
                    scrollView.scrollTo(0, 0);
                }
            }).build().show();
        }
    }
}
