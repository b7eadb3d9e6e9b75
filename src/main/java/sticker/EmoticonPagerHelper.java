/*
 * Drives the emoticon picker's ViewPager as one flat run of pages: the emoji pages first, then
 * each sticker category's pages, with a row of dots for the pages of the category on screen. Once
 * categoriesLoaded is set, categoryIndex and pageInCategory turn a pager position into a category
 * and a page within it by subtracting pageCounts in order. Because categories is read at the same
 * index, the two lists must line up; before loading, every position counts as emoji. PagesAdapter
 * builds each page as a GridView over a slice of the emoji list or of a category's sticker names,
 * CellAdapter draws its cells, and taps go to the listener. A page change in the pager runs
 * showPage, which stores currentPosition, redraws the dots and reports the category to
 * pickerCallback.
 */
package sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import display.DensityUtils;

/**
 * The pages of the emoticon picker. Category 0 ({@code null}) is the emoji set, 27 a page and a
 * delete key; each further category is a sticker folder, 8 a page. Pages of all categories follow
 * each other in one pager; the dots under it count the pages of the category shown.
 */
public final class EmoticonPagerHelper {
    /**
     * Sentinel item appended to each emoji page; its cell shows the platform delete icon, and a
     * tap passes it to onEmojiSelected like any emoji.
     */
    public static final String DELETE_KEY = "/DEL";
    /**
     * 27 emoji plus the delete key make 28 cells, four full rows of the 7-column grid; 8 stickers
     * fill two rows of 4.
     */
    static final int EMOJI_PER_PAGE = 27;
    static final int STICKER_PER_PAGE = 8;

    public final Context context;
    public final EmojiKeyboardListener listener;
    public final ViewPager viewPager;
    public final LinearLayout tabContainer;
    public final PagesAdapter adapter = new PagesAdapter();
    /**
     * Optional; showPage skips the tab update while it is null.
     */
    public EmoticonPickerCallback pickerCallback;
    /**
     * While false, every page is treated as an emoji page, and categories and pageCounts are not
     * read.
     */
    public boolean categoriesLoaded;
    /** The category and the page within it of the page shown. */
    public final int[] currentPosition = new int[2];
    public int selectedCategory;
    public ArrayList<Emoticon> categories;
    /**
     * Pages per category, in the order of categories; with categoriesLoaded set, entry i must
     * belong to categories entry i.
     */
    public ArrayList<Integer> pageCounts;
    /**
     * This is what the adapter reports as its count. Positions past the sum of pageCounts fall
     * into the last category and render with no stickers, or with only the delete key on an emoji
     * page.
     */
    public int totalPageCount;

    public EmoticonPagerHelper(Context context, EmojiKeyboardListener listener, ViewPager viewPager,
                               LinearLayout tabContainer) {
        this.context = context;
        this.listener = listener;
        this.viewPager = viewPager;
        this.tabContainer = tabContainer;
        viewPager.setAdapter(adapter);
        // ViewPager does not call onPageSelected for the page shown when the adapter is first set,
        // so the dots for that page come only from a direct showPage call.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public static int getPageCount(Emoticon category) {
        if (category == null) {
            // Rounds up: for example, 100 emoji give ceil(3.7) = 4 pages, and an empty list gives
            // 0 pages.
            return (int) Math.ceil(EmojiParser.emojis.size() / (float) EMOJI_PER_PAGE);
        }
        return (int) Math.ceil(category.stickers.size() / (float) STICKER_PER_PAGE);
    }

    /** The index of the category that a pager page belongs to (0 before the categories are loaded). */
    private int categoryIndex(int page) {
        if (!categoriesLoaded) {
            return 0;
        }
        // Subtracts each category's page count until the remainder fits. For example, with
        // pageCounts [2, 3, 1] and page 4, 4 is not below 2, so 2 remains; 2 is below 3, giving
        // category 1.
        for (int i = 0; i < pageCounts.size(); i++) {
            if (page < pageCounts.get(i)) {
                return i;
            }
            page -= pageCounts.get(i);
        }
        // A page past every category is counted in the last one.
        return pageCounts.size() - 1;
    }

    /** The page's position within its category. */
    private int pageInCategory(int page) {
        int category = categoryIndex(page);
        // Same subtraction as categoryIndex, stopping before the found category: page 4 above
        // leaves 4 - 2 = 2, the third page of category 1.
        for (int i = 0; i < category; i++) {
            page -= pageCounts.get(i);
        }
        return page;
    }

    /** The sticker category of a page, or null for emoji pages. */
    public Emoticon getCategory(int page) {
        return categoriesLoaded ? categories.get(categoryIndex(page)) : null;
    }

    /** Records the page shown, moves the dots and checks the category's tab. */
    public void showPage(int page) {
        int category = categoryIndex(page);
        currentPosition[0] = category;
        currentPosition[1] = pageInCategory(page);
        // Before loading, the dots span every pager page; after it, they span only the pages of
        // the current category.
        updateIndicator(currentPosition[1], categoriesLoaded ? pageCounts.get(category) : totalPageCount);
        if (pickerCallback != null) {
            pickerCallback.updateTabStates(category);
        }
    }

    /** One dot a page, the current one dark. */
    public void updateIndicator(int current, int total) {
        // Dots are rebuilt from scratch on each call, so the old ones are removed first.
        tabContainer.removeAllViews();
        int size = DensityUtils.dp2px(6f);
        for (int i = 0; i < total; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Each dot is a 6 dp square with 3 dp on each side and 6 dp above and below.
            params.setMargins(size / 2, size, size / 2, size);
            dot.setBackgroundColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            tabContainer.addView(dot, params);
        }
    }

    /** The pager's pages, built from the categories. */
    public final class PagesAdapter extends PagerAdapter {
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return totalPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so refresh
            // re-slices the pages after the categories change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Emoticon category = getCategory(position);
            int page = pageInCategory(position);
            GridView grid = new GridView(context);
            grid.setGravity(Gravity.CENTER);
            List<String> all = category == null ? EmojiParser.emojis : category.stickers;
            int perPage = category == null ? EMOJI_PER_PAGE : STICKER_PER_PAGE;
            // Both ends are clamped to the list size. For example, page 3 of 100 emoji takes items
            // 81 to 100, which is 19 emoji; a page past the end yields an empty slice.
            ArrayList<String> items = new ArrayList<>(all.subList(Math.min(page * perPage, all.size()),
                    Math.min((page + 1) * perPage, all.size())));
            if (category == null) {
                items.add(DELETE_KEY);
            }
            grid.setNumColumns(category == null ? 7 : 4);
            grid.setAdapter(new CellAdapter(category, items));
            // The tapped index is looked up in the same list the grid shows, so it matches the
            // cell. Taps are dropped while listener is null.
            grid.setOnItemClickListener((parent, view, index, id) -> {
                String item = items.get(index);
                if (listener == null) {
                    return;
                }
                if (category == null) {
                    listener.onEmojiSelected(item);
                } else {
                    listener.onStickerSelected(category.name, item);
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The cells of one page: emoji (or the delete key) or sticker images. */
    final class CellAdapter extends BaseAdapter {
        private final Emoticon category;
        private final List<String> items;

        CellAdapter(Emoticon category, List<String> items) {
            this.category = category;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView cell = new ImageView(context);
            // Emoji cells are 32 dp square; sticker cells are 64 dp.
            int size = DensityUtils.dp2px(category == null ? 32f : 64f);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String item = items.get(position);
            if (category == null) {
                if (DELETE_KEY.equals(item)) {
                    cell.setImageResource(android.R.drawable.ic_input_delete);
                } else {
                    cell.setImageDrawable(EmojiParser.getDrawable(context, item));
                }
            } else {
                // try-with-resources closes the asset stream after decoding; if opening fails, the
                // cell is left without an image.
                try (InputStream in = category.openStream(context, item)) {
                    cell.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return cell;
        }
    }
}
