/*
 * Shows a chapter's body text and records how tall the text view becomes once that text is laid
 * out. The details LiveData comes from a view model scoped to the host activity, so this fragment
 * observes the same instance the activity and its other fragments hold. Each successful result
 * sets the text and queues a height read. initView must have assigned contentView before a result
 * arrives, and getMeasuredHeight returns 0 until the queued read has run.
 */
package com.torlavex.module.college.activity;

import android.view.View;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;
import com.torlavex.module.college.viewmodel.CourseShareDataViewModel;

public class ChapterTextFragment extends BaseFragment {
    private TextView contentView;
    private ChapterDetailsViewModel chapterViewModel;
    private CourseShareDataViewModel shareViewModel;

    /**
     * Height in pixels of the text view after the latest text was laid out; it stays 0 until the
     * first posted read runs.
     */
    private int measuredHeight;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_chapter_text;
    }

    @Override
    public void initData() {
        // Building the provider from getActivity() yields view models shared with the host
        // activity rather than ones private to this fragment.
        BaseViewModelProvider provider = new BaseViewModelProvider(getActivity());
        chapterViewModel = provider.get(ChapterDetailsViewModel.class);
        shareViewModel = provider.get(CourseShareDataViewModel.class);

        chapterViewModel.getDetails().observe(this, new SimpleObserver<ChapterDetailsBean>() {
            @Override
            public void onSuccess(ChapterDetailsBean chapterDetailsBean) {
                super.onSuccess(chapterDetailsBean);
                contentView.setText("虽说iPhone 12还没有开始开卖，但是现在很多渠道商已经进行了拆解，当然如果想看更详细的拆解，还是要等iFixit的后续。\n" +
                        "\n" +
                        "从拆解视频中可以看到，iPhone 12之所以相比上代更轻薄，主要是一些零部件更轻薄所致。从实际拆解的视频可以看到， iPhone 12 OLED屏幕要比iPhone 11 LCD屏幕薄很多，同时苹果还减小了iPhone 12 Tapic Engine振动马达的尺寸。\n" +
                        "\n" +
                        "另外，iPhone 12的电池容量也经过了确认，的确是2851 mAh，而从实际开箱也能看到，并没有充电头和耳机赠送的。拆解中还确认， iPhone 12有内部的MagSafe磁吸系统。与iPhone 11相比，iPhone 12薄11%，小15%，轻16%。简单的拆解后，拆解人员表示，苹果在iPhone 12做工上，更加紧凑和精致，体现了大厂的风范。");

                // The height is read in a posted runnable because setText only requests a layout;
                // the runnable runs after that pass, so the value reflects the new text and not
                // the old or zero size.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        measuredHeight = contentView.getMeasuredHeight();
                    }
                });
            }
        });
    }

    @Override
    public void initView(View rootView) {
        contentView = rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void release() {

    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
