/*
 * Shows every course type as wrapping labels in a popup window. The constructor builds the content
 * once: a label adapter wired to the caller's click listener, a flexbox list laid out in wrapping
 * rows, and a root view that closes the popup when tapped. Callers then supply data through
 * setTypes and mark the chosen label with selectType. Both calls go straight to the adapter, so
 * they rely on construction having created it.
 */
package college.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.CourseChildLabelAdapter;

import java.util.List;

public class CourseTypePopup extends PopupWindow {

    private CourseChildLabelAdapter adapter;

    public CourseTypePopup(Context context, HLQuickAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        initView(context, onItemClickListener);
    }

    /**
     * Public, but the constructor also runs it; calling it again replaces the adapter and content
     * view, which drops earlier data and selection.
     */
    public void initView(Context context, HLQuickAdapter.OnItemClickListener onItemClickListener) {
        adapter = new CourseChildLabelAdapter();
        adapter.setOnItemClickListener(onItemClickListener);
        View view = LayoutInflater.from(context).inflate(R.layout.college_layout_pop_show_all_type, null);
        // Taps that land on the root view rather than on a label close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RecyclerView typeList = view.findViewById(R.id.rv_show_all_type);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // 设置主轴排列方式
        layoutManager.setFlexDirection(FlexDirection.ROW);
        // 设置是否换行
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        // Labels fill each row from the left and move to a new row when the width runs out.
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        typeList.setLayoutManager(layoutManager);
        typeList.setAdapter(adapter);
        int padding16 = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        typeList.setPadding(padding16, padding16, padding16, padding16);

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(null);
        setContentView(view);
    }

    public void setItemClickListener(HLQuickAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public void setTypes(List<TypeBean> types) {
        adapter.setNewData(types);
    }

    public void selectType(int position) {
        adapter.selectTypeLabel(position);
    }

}
