/*
 * Supplies the college home screen with three LiveData streams of UIState: banners, template rows
 * and the unread message count. The count is fetched once in the constructor, while banners and
 * templates are fetched on each refresh call. refreshTemplates turns the home blocks into rows
 * through toTemplateRows. That method walks the blocks and hands each one to toBlockRows, which
 * picks row classes by template id and decodes the block's content through list. Every
 * subscription is added with addDisposable.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.HomeModuleBean;
import com.torlavex.module.college.core.data.entity.SpaceBean;
import com.torlavex.module.college.core.data.entity.TitleBean;
import com.torlavex.module.college.core.data.entity.live.HomeLiveAdvanceBean;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.core.college.ui.item.WatchPointItem;
import app.edu.base.core.http.function.ErrorStateFunction;
import app.edu.base.core.util.GsonHolder;
import app.lib.core.common.util.DateUtils;
import college.adapter.items.SkeletonList1Item;
import college.adapter.items.SkeletonList2Item;
import college.list.item.BottomMoreItem;
import college.list.item.BundleTemplate1Item;
import college.list.item.BundleTemplate2Item;
import college.list.item.ComposeNewestTemplate1Item;
import college.list.item.ComposeNewestTemplate2Item;
import college.list.item.ComposeSubContent2Item;
import college.list.item.ComposeTemplate1Item;
import college.list.item.ComposeTemplate3Item;
import college.list.item.ComposeTemplate4Item;
import college.list.item.ComposeTemplate5Item;
import college.list.item.ComposeTemplate6Item;
import college.list.item.CourseTemplate1Item;
import college.list.item.CourseTemplate2Item;
import college.list.item.CourseTemplate3Item;
import college.list.item.CourseTemplate4Item;
import college.list.item.LiveItem;
import college.list.item.LivingItem;
import college.list.item.ModuleTitleItem;
import college.list.item.SpaceItem;
import college.list.item.TradeInfoItem;
import common.kit.item.ItemDelegate;

/**
 * The college home: banners, the template rows built from the home blocks by their template_id,
 * and the unread message count, which is asked for once, when the view model is made.
 */
public class CollegeHomeViewModel extends CollegeViewModel {

    private final MutableLiveData<UIState<List<BannerBean>>> banners = new MutableLiveData<>();
    private final MutableLiveData<UIState<ArrayList<ItemDelegate>>> templateList = new MutableLiveData<>();
    private final MutableLiveData<UIState<Integer>> messageCount = new MutableLiveData<>();

    public CollegeHomeViewModel(@NonNull Application application) {
        super(application);
        // Only the count is loaded here; the screen has to call refreshBanners and
        // refreshTemplates itself.
        addDisposable(repository.fetchUnreadCount().subscribe(messageCount::setValue));
    }

    public void refreshBanners() {
        addDisposable(repository.fetchBanners().subscribe(banners::setValue));
    }

    public void refreshTemplates() {
        // A successful state is cloned with the built rows as its data; any other state is cloned
        // with null data. A ParseException from a live start time escapes the map, and
        // onErrorReturn turns it into an error state. One bad time therefore fails the whole
        // template list, not just its block.
        addDisposable(repository.fetchHomeTemplates()
                .map(state -> state.clone(state.isSuccess() ? toTemplateRows(state.getData()) : null))
                .onErrorReturn(new ErrorStateFunction<>())
                .subscribe(templateList::setValue));
    }

    public LiveData<UIState<List<BannerBean>>> getBanners() {
        return banners;
    }

    public LiveData<UIState<ArrayList<ItemDelegate>>> getTemplateList() {
        return templateList;
    }

    public LiveData<UIState<Integer>> getMessageCount() {
        return messageCount;
    }

    /** Skeleton rows shown while the templates load: a wide card, four half cards, a wide card. */
    public List<ItemDelegate> createPlaceholderItems() {
        List<ItemDelegate> items = new ArrayList<>();
        items.add(new SkeletonList2Item());
        for (int i = 0; i < 4; i++) {
            items.add(new SkeletonList1Item());
        }
        items.add(new SkeletonList2Item());
        return items;
    }

    /**
     * Each block becomes its title row (with "more" when more_position is 1), the rows of its
     * template and, when more_position is 2, a "more" row at its foot; a blank row separates
     * blocks. Blocks of an unknown template are left out.
     */
    private ArrayList<ItemDelegate> toTemplateRows(List<HomeModuleBean> modules) throws ParseException {
        ArrayList<ItemDelegate> rows = new ArrayList<>();
        for (HomeModuleBean module : modules) {
            // firstPosition is where the block's first content row will land. For the first block
            // the title takes position 0, so it is 1. Later blocks add a blank row and a title
            // first, so it is size plus 2. Example: a first block of a title and three rows leaves
            // size 4, so the next block's rows start at 6.
            List<ItemDelegate> blockRows = toBlockRows(module, rows.size() + (rows.isEmpty() ? 1 : 2));
            // A block with an unknown template or no content adds nothing, neither a title nor a
            // blank row.
            if (blockRows.isEmpty()) {
                continue;
            }
            // The blank row goes only between blocks, never before the first.
            if (!rows.isEmpty()) {
                rows.add(new SpaceItem(new SpaceBean()));
            }
            TitleBean title = new TitleBean(module.getBlock_id(), module.getTitle(), module.getPositionId());
            title.setTarget(module.getTargetType(), module.getTargetPosition());
            // morePosition 1 puts "more" in the title and 2 adds a foot row instead; any other
            // value shows neither.
            title.setShowMore(module.getMorePosition() == 1);
            rows.add(new ModuleTitleItem(title));
            rows.addAll(blockRows);
            if (module.getMorePosition() == 2) {
                rows.add(new BottomMoreItem(title));
            }
        }
        return rows;
    }

    /** The rows of one block; firstPosition is the adapter position its first row will have. */
    private List<ItemDelegate> toBlockRows(HomeModuleBean module, int firstPosition) throws ParseException {
        List<ItemDelegate> rows = new ArrayList<>();
        // A null template id becomes an empty string because a switch on a null String throws; the
        // empty string matches no case, so the block yields no rows.
        String template = module.getTemplateId() == null ? "" : module.getTemplateId();
        switch (template) {
            case "course_1":
            case "course_2":
            case "course_3":
            case "course_4":
                // Course and bundle templates make one row per item, and the template number
                // chooses the row class.
                for (CourseBean course : list(module, new TypeToken<List<CourseBean>>() {
                })) {
                    rows.add(template.equals("course_1") ? new CourseTemplate1Item(course)
                            : template.equals("course_2") ? new CourseTemplate2Item(course)
                            : template.equals("course_3") ? new CourseTemplate3Item(course)
                            : new CourseTemplate4Item(course));
                }
                break;
            case "bundle_1":
            case "bundle_2":
                for (BundleBean bundle : list(module, new TypeToken<List<BundleBean>>() {
                })) {
                    rows.add(template.equals("bundle_1") ? new BundleTemplate1Item(bundle) : new BundleTemplate2Item(bundle));
                }
                break;
            case "compose_1":
            case "compose_3":
            case "compose_5":
                List<ComposeContentBean> contents = list(module, new TypeToken<List<ComposeContentBean>>() {
                });
                // These templates put the whole list into a single row, which is added only when
                // the list has items; compose_4 below does the same.
                if (!contents.isEmpty()) {
                    rows.add(template.equals("compose_1") ? new ComposeTemplate1Item(contents)
                            : template.equals("compose_3") ? new ComposeTemplate3Item(contents)
                            : new ComposeTemplate5Item(contents));
                }
                break;
            case "compose_2":
                for (ComposeContentBean content : list(module, new TypeToken<List<ComposeContentBean>>() {
                })) {
                    rows.add(new ComposeSubContent2Item(content));
                }
                break;
            case "compose_4":
                List<ComposeContentBean.ContentData> strip = list(module, new TypeToken<List<ComposeContentBean.ContentData>>() {
                });
                if (!strip.isEmpty()) {
                    rows.add(new ComposeTemplate4Item(strip));
                }
                break;
            case "compose_6":
            case "newest_1":
            case "newest_2":
                // compose_6 and the newest templates make one row per content entry instead.
                for (ComposeContentBean.ContentData data : list(module, new TypeToken<List<ComposeContentBean.ContentData>>() {
                })) {
                    rows.add(template.equals("compose_6") ? new ComposeTemplate6Item(data)
                            : template.equals("newest_1") ? new ComposeNewestTemplate1Item(data)
                            : new ComposeNewestTemplate2Item(data));
                }
                break;
            case "live_living":
                for (LivingBean living : list(module, new TypeToken<List<LivingBean>>() {
                })) {
                    rows.add(new LivingItem(living));
                }
                break;
            case "live_teaser":
                for (HomeLiveAdvanceBean teaser : list(module, new TypeToken<List<HomeLiveAdvanceBean>>() {
                })) {
                    // Each teaser is copied into a LiveBean that also carries its display date and
                    // the block's first adapter position.
                    LiveBean live = LiveBean.clone(teaser);
                    live.setLiveDate(liveDate(live.getBeginTime()));
                    live.setFirstPosition(firstPosition);
                    rows.add(new LiveItem(live));
                }
                break;
            case "news":
                for (TradeInfoBean news : list(module, new TypeToken<List<TradeInfoBean>>() {
                })) {
                    rows.add(new TradeInfoItem(news));
                }
                break;
            case "watch_point":
                for (WatchPointBean watchPoint : list(module, new TypeToken<List<WatchPointBean>>() {
                })) {
                    rows.add(new WatchPointItem(watchPoint));
                }
                break;
        }
        return rows;
    }

    private <T> List<T> list(HomeModuleBean module, TypeToken<List<T>> typeToken) {
        List<T> list = module.convert(GsonHolder.getInstance().getGson(), typeToken);
        // A null decode becomes an empty list, so the loops above simply add nothing for that
        // block.
        return list == null ? new ArrayList<>() : list;
    }

    /** "MM-dd", "HH:mm" and 今天/明天 (else the "MM-dd") of a "yyyy-MM-dd HH:mm:ss" time. */
    private LiveBean.HomeLiveDate liveDate(String beginTime) throws ParseException {
        // Parsed in the device's default time zone and locale; a begin time in any other format
        // throws ParseException, which fails the template load.
        Date begin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(beginTime);
        LiveBean.HomeLiveDate date = new LiveBean.HomeLiveDate();
        date.setYearDate(new SimpleDateFormat("MM-dd").format(begin));
        date.setHourDate(new SimpleDateFormat("HH:mm").format(begin));
        // The day offset from now to the start drives the day label.
        date.setDayData(DateUtils.daysBetween(new Date(), begin));
        return date;
    }
}
