/*
 * Full-screen pager over the image URLs passed in the imgs extra, opened at the position extra
 * (default 0). It finishes at once when the list is missing or empty, shows an index label only
 * for two or more images, and hands page changes to ForumPagerListener.
 */
package com.sollenix.salvia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sollenix.salvia.R;

import java.util.ArrayList;

import adapter.ForumPagerAdapter;
import app.listeners.ClickRouter2;

public class ForumPreviewActivity extends AppCompatActivity {

    public ForumPagerAdapter adapter;
    public ViewPager pager;
    public TextView indexView;
    public int position;
    public static final int DEFAULT_INDEX=0;
    public ArrayList<String> imageUrls;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_viewpager);
        pager=findViewById(R.id.viewpager);
        indexView=findViewById(R.id.index);
        position=getIntent().getIntExtra("position",DEFAULT_INDEX);
        imageUrls=getIntent().getStringArrayListExtra("imgs");

        /**
         *     检查图片链接
         */
        if (imageUrls == null || imageUrls.size() == 0) {
            finish();
            return;
        }

        /**
         *   设置显示 1/9
         */
        if (imageUrls.size() > 1) {
            indexView.setVisibility(View.VISIBLE);
        } else {
            indexView.setVisibility(View.GONE);
        }

        // Position is zero-based, so position 2 of 5 images shows 3/5; the value is used as given,
        // without a range check.
        indexView.setText((position + 1) + "/" + imageUrls.size());
        adapter = new ForumPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // Pages are added after the adapter is attached, and setCurrentItem runs after refresh so
        // the pager already has items to select.
        adapter.pages.addAll(imageUrls);
        adapter.refresh();

        pager.setCurrentItem(position);
        pager.setOnClickListener(new ClickRouter2(this,5));
        pager.addOnPageChangeListener(new ForumPagerListener(this));

    }
}
