/*
 * Shows a remaining-days count as three single-digit views, plus a heading with the current year.
 * The count arrives as a string argument through newInstance. initView binds the views, and
 * loadData, which needs those views, then spreads the characters of the string over the hundreds,
 * tens and ones views.
 */
package com.torlavex.module.college.project.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.college.R;

import java.util.Calendar;

public class ExamCountdownFragment extends BaseFragment {

    private TextView dayHundredth; //剩余天数百位

 
    private TextView dayTen;       //剩余天数十位

   
    private TextView dayOnes;    //剩余天数个位

    private TextView yearText;  //当前年份

    public static Fragment newInstance(String params) {
        Fragment fragment = new ExamCountdownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("params", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_exam_countdown;
    }

    @Override
    public void initView(View view) {
        dayHundredth = view.findViewById(R.id.tv_day_hundredth);
        dayTen = view.findViewById(R.id.tv_day_ten);
        dayOnes = view.findViewById(R.id.tv_day_ones);
        yearText = view.findViewById(R.id.tv_year);
    }

    @Override
    public void observeData() {
    }

    @Override
    public void loadData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String params = arguments.getString("params");
            if (params != null) {
                // Characters map to views by index, so "123" sets 1, 2 and 3. Characters past the
                // third are ignored. A shorter string fills from the left and leaves the other
                // views unchanged: "45" fills hundreds and tens, not tens and ones.
                for (int i = 0; i < params.length(); i++) {
                    String param = params.substring(i, i + 1);
                    if (!TextUtils.isEmpty(param)) {
                        if (i == 0) {
                            dayHundredth.setText(param);
                        } else if (i == 1) {
                            dayTen.setText(param);
                        } else if (i == 2) {
                            dayOnes.setText(param);
                        }
                    }
                }
            }
        }
        // The year comes from the device calendar in the default time zone, so the heading follows
        // the device clock.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        yearText.setText(String.format("距%s年考试仅剩", year));
    }
}
