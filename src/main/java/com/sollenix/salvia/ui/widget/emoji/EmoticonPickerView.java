/*
 * Panel for picking emoji, optionally together with sticker categories shown as a scrollable row
 * of tabs. It inflates its own layout in the constructor and finds the pager and tab views in
 * onFinishInflate, so it has to be created from XML. On its first call, show builds the tabs and
 * then either sets up a single emoji-only pager or opens the first category through selectTab.
 * selectTab creates an EmoticonPagerHelper when needed, loads its category and page-count lists
 * once, and moves the pager to the chosen category's first page. Every tab sends its clicks to one
 * shared listener.
 */
package com.sollenix.salvia.ui.widget.emoji;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.sollenix.salvia.R;
import com.sollenix.salvia.ui.activity.EmojiInputListener;
import com.sollenix.salvia.ui.widget.CheckedImageButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import click.DispatchClickListener;

import app.util.BitmapUtils;

import display.DensityUtils;

import sticker.EmojiParser;
import sticker.EmoticonPagerHelper;
import sticker.EmoticonPickerCallback;
import sticker.EmojiKeyboardListener;
import sticker.Emoticon;
import sticker.StickerManager;

public class EmoticonPickerView extends LinearLayout implements EmoticonPickerCallback {

    public static final int DEFAULT_INDEX = 0;

    public Context context;
    /**
     * Bound to the main looper in the constructor, so runnables posted to it can touch views.
     */
    public Handler handler;
    public EmoticonPagerHelper pagerHelper;
    public EmojiKeyboardListener listener;
    /**
     * Set by the first show, and after that show only updates the listener.
     */
    public boolean initialized = false;
    public int selectedIndex;
    public ViewPager viewPager;
    public LinearLayout tabLayout;
    public LinearLayout tabContainer;
    public boolean withSticker;
    public HorizontalScrollView tabScroll;

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The main looper lets the delayed scroll in setSelectedVisible run on the UI thread.
        handler = new Handler(context.getMainLooper());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.emoticon_picker, this);
    }

    /**
     * One instance shared by every tab button, so clicks from all tabs reach the same listener,
     * which is built with this view.
     */
    public final DispatchClickListener firstTabClickListener = new DispatchClickListener(this,15);

    /**
     * Scrolls the tab strip so the tab at position comes into view, trying again until the strip
     * has been laid out.
     */
    private void setSelectedVisible(final int position) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A zero width means the strip has not been measured yet, so another attempt is
                // posted 100 ms later.
                if (tabScroll.getChildAt(0).getWidth() == 0) {
                    handler.postDelayed(this, 100);
                }
                int selected = -1;
                View v = tabLayout.getChildAt(position);
                // Aligns the tab's right edge with the viewport, for example right 700 and scroll
                // width 480 scroll to 220. Tabs that already fit cause no scroll.
                if (v != null && v.getRight() > tabScroll.getWidth()) {
                    selected = v.getRight() - tabScroll.getWidth();
                }
                if (selected != -1) {
                    tabScroll.smoothScrollTo(selected, 0);
                }
            }
        };
        handler.postDelayed(r, 100);
    }


    public final CheckedImageButton addTabButton(int id, DispatchClickListener listener) {
        Context ctx = context;
        CheckedImageButton btn = new CheckedImageButton(ctx);
        btn.setNormalBkResId(R.drawable.sya_selector);
        btn.setCheckedBkResId(R.drawable.sya_selector_active);

        btn.setId(id);
        btn.setOnClickListener(listener);
        btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btn.setPaddingValue(DensityUtils.dp2px(7f));

        // Every tab is 50 dp wide and 44 dp tall, converted to pixels for the current density.
        int width = DensityUtils.dp2px(50);
        int height = DensityUtils.dp2px(44);
        // The button is added before its params are read, because the LinearLayout supplies them
        // on addView and getLayoutParams would be null before that.
        tabLayout.addView(btn);
        final ViewGroup.LayoutParams params = btn.getLayoutParams();
        params.width = width;
        params.height = height;
        btn.setLayoutParams(params);
        return btn;
    }

    public final void selectTab(int pos) {
        // Runs before the early return below, so the tab highlight follows pos even when the pager
        // does not move.
        updateTabStates(pos);

        // The helper is created on first use and marked with this view as its callback.
        if (pagerHelper == null) {
            pagerHelper = new EmoticonPagerHelper(context, listener, viewPager, tabContainer);
            pagerHelper.pickerCallback = this;
        }
        EmoticonPagerHelper helper = pagerHelper;
        ViewPager pager = helper.viewPager;
        // If the pager already shows page 0 of this category, there is nothing to move.
        if (helper.categoriesLoaded && helper.getCategory(pager.getCurrentItem()) != null) {
            int[] position = helper.currentPosition;
            // 已停在该分类的第一页
            if (position[0] == pos && position[1] == 0) {
                return;
            }
        }
        helper.selectedCategory = pos;
        // Categories and page counts are loaded only once and stay fixed after categoriesLoaded is
        // set.
        if (!helper.categoriesLoaded) {
            if (helper.categories == null) {
                helper.categories = new ArrayList<>();
            }
            if (helper.pageCounts == null) {
                helper.pageCounts = new ArrayList<>();
            }
            helper.categories.clear();
            helper.pageCounts.clear();
            StickerManager manager = StickerManager.getInstance();
            // 第一个分类为普通表情
            helper.categories.add(null);
            // pageCounts gets one entry for every categories entry in the same order, so index i
            // refers to the same category in both lists, with plain emoji at index 0.
            helper.pageCounts.add(Integer.valueOf(EmoticonPagerHelper.getPageCount(null)));
            ArrayList emoticons;
            synchronized (manager) {
                emoticons = manager.stickers;
            }
            helper.categories.addAll(emoticons);
            for (Emoticon data : (ArrayList<Emoticon>) emoticons) {
                helper.pageCounts.add(Integer.valueOf(EmoticonPagerHelper.getPageCount(data)));
            }
            // The total is the sum of every category's pages, for example 3 + 2 + 4 = 9.
            helper.totalPageCount = 0;
            for (Integer count : (ArrayList<Integer>) helper.pageCounts) {
                helper.totalPageCount = count.intValue() + helper.totalPageCount;
            }
            helper.categoriesLoaded = true;
        }
        // Refreshed after the lists are filled, so the adapter sees the loaded categories.
        helper.adapter.refresh();
        // 所选分类第一页的位置
        int page = 0;
        // Adds up the pages of all categories before the selected one: with counts [3, 2, 4],
        // selecting 2 gives page 5. An index past the end sums every count.
        for (int i = 0; i < helper.pageCounts.size() && i != helper.selectedCategory; i++) {
            page += ((Integer) helper.pageCounts.get(i)).intValue();
        }
        helper.showPage(page);
        // Jumps to the page without animation.
        pager.setCurrentItem(page, false);
    }

    public final void show(EmojiInputListener listener) {
        // A null listener is ignored and the earlier one is kept.
        setListener(listener);
        // Tabs and the pager are built only on the first call, so later calls just replace the
        // listener.
        if (initialized) {
            return;
        }

        // Without stickers the tab row is hidden and only plain emoji are paged.
        if(!withSticker){
            tabScroll.setVisibility(View.GONE);
        }else {

            StickerManager manager = StickerManager.getInstance();

            // Cleared first, so tab ids match child positions: 0 for plain emoji, then 1 onward
            // for each sticker category in list order, which matches the categories index that
            // selectTab uses.
            tabLayout.removeAllViews();

            CheckedImageButton btn = addTabButton(0, firstTabClickListener);
            btn.setNormalImageId(R.drawable.sya_emoji);
            btn.setCheckedImageId(R.drawable.sya_emoji_pressed);

            ArrayList emoticons;
            synchronized (manager) {
                emoticons = manager.stickers;
            }
            int index = 1;
            for (Emoticon data : (ArrayList<Emoticon>) emoticons) {
                CheckedImageButton button = addTabButton(index++, firstTabClickListener);
                InputStream is;
                try {
                    is = data.openStream(context,data.name + "_s_normal.png");
                    // Tab images are looked up by the category name plus _s_normal.png and
                    // _s_pressed.png, and a null stream leaves that image unset.
                    if (is != null) {
                        button.setNormalImage(BitmapUtils.decodeBitmap(is));
                        is.close();
                    }

                    is = data.openStream(context,data.name + "_s_pressed.png");
                    if (is != null) {
                        button.setCheckedImage(BitmapUtils.decodeBitmap(is));
                        is.close();
                    }
                } catch (IOException e) {
                    // An IOException is logged and the loop moves on to the next category's tab.
                    e.printStackTrace();
                }
            }
        }

        // Set even when no listener is present, so a later show will not rebuild the tabs.
        initialized = true;

        if (this.listener == null) {
            Log.i("sticker", "show picker view when listener is null");
        }

        if(!withSticker){
            if (pagerHelper == null) {
                pagerHelper = new EmoticonPagerHelper(context, this.listener, viewPager, tabContainer);
            }
            EmoticonPagerHelper helper = pagerHelper;
            // 每页27个表情
            helper.totalPageCount = (int) Math.ceil(EmojiParser.emojis.size() / 27.0F);
            helper.adapter.refresh();
            // The indicator starts on page 0 out of the computed total.
            helper.updateIndicator(0, helper.totalPageCount);
            helper.viewPager.setCurrentItem(0, false);
        }else {
            // Opens the plain-emoji tab and then scrolls the tab row so it is visible.
            selectTab(DEFAULT_INDEX);
            setSelectedVisible(0);
        }
    }

    /**
     * pos is a child position in tabLayout, which matches the tab id given in show.
     */
    public final void updateTabStates(int pos) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View v = tabLayout.getChildAt(i);
            // A tab wrapped in a FrameLayout is checked through its first child.
            if (v instanceof FrameLayout) {
                v = ((FrameLayout) v).getChildAt(0);
            }

            if (v != null && v instanceof CheckedImageButton) {
                CheckedImageButton ib = (CheckedImageButton) v;
                // Only buttons whose state differs are toggled, so exactly the tab at pos ends up
                // checked.
                if (ib.checked && i != pos) {
                    ib.setChecked(false);
                } else if (!ib.checked && i == pos) {
                    ib.setChecked(true);
                }
            }
        }
    }

    /**
     * Called only when this view is inflated from XML, after the constructor has already inflated
     * the child layout into it.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabContainer = (LinearLayout) findViewById(R.id.tabContainer);
        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
        tabScroll = (HorizontalScrollView) findViewById(R.id.scrollTabView);

    }

    public void setListener(EmojiKeyboardListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            Log.i("sticker", "listener is null");
        }

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * 设置是否显示贴图分类标签
     * @param withSticker 是否显示贴图
     */
    public void setWithSticker(boolean withSticker) {
        // Read only by the first show, so a change made after the view has been initialized has no
        // effect.
        this.withSticker = withSticker;
    }
}
