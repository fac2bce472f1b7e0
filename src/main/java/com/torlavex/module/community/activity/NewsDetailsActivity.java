/*
 * Opens from start with a news id, loads that item through its view model and fills the title,
 * info line, cover and text when the load succeeds. The id travels as the "id" extra, which start
 * writes and initData reads.
 */
package com.torlavex.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.community.R;
import com.torlavex.module.community.viewmodel.NewsDetailsViewModel;

/**
 * One news item: title, date and views, cover and text.
 */
public class NewsDetailsActivity extends BaseActivity {

    private NewsDetailsViewModel viewModel;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.community_activity_news_details;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        header.setTitle("资讯详情");
        header.setOnBackClickListener(v -> finish());
    }

    @Override
    public void observeData() {
        // viewModel is created here and used by initData, so observeData has to run before
        // initData.
        viewModel = new BaseViewModelProvider(this).get(NewsDetailsViewModel.class);
        viewModel.getNews().observe(this, new SimpleObserver<TradeInfoBean>(this) {
            // The info line joins time and view count, so a count of 12 shows as "<time> · 12浏览";
            // the cover uses the placeholder drawable as its second argument.
            @Override
            public void onSuccess(TradeInfoBean news) {
                ((TextView) findViewById(R.id.tv_title)).setText(news.getTitle());
                ((TextView) findViewById(R.id.tv_info)).setText(news.getTime() + " · " + news.getCountView() + "浏览");
                ((HttpImageView) findViewById(R.id.img_cover)).loadImage(news.getCoverUrl(), R.drawable.ic_img_place_holder);
                ((TextView) findViewById(R.id.tv_content)).setText(news.getDesc());
            }
        });
    }

    @Override
    public void initData() {
        // Reads the same "id" key that start puts in the intent.
        viewModel.loadNews(getIntent().getStringExtra("id"));
    }
}
