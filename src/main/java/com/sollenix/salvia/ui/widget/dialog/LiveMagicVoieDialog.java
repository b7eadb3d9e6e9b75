/*
 * Bottom dialog that lists seven fixed entries labelled from string resources, with at most one of
 * them marked as checked. initViews rebuilds the entries from an integer stored under "magic" in
 * SpUtils, wires the close button, and shows the list through a vertical RecyclerView backed by
 * the inner MagicAdapter. Each entry is a map holding a "name" label and a "type" of "checked" or
 * "unchecked". The adapter reads the dialog's items list directly and picks each row's icon from
 * "type". Row clicks are wired only when itemClickListener is set at bind time.
 */
package com.sollenix.salvia.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salvia.R;

import app.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.listeners.ViewClickDispatcher;

import app.fragments.handlers.LiveCloseDialogListener;

import app.ui.dialog.MagicVoiceClickListener;

public class LiveMagicVoieDialog extends BottomDialog {

    public static final int DEFAULT_CHECKED_INDEX = 0;

    /**
     * Shared by populateItems and MagicAdapter. The field is final and refilled in place, so the
     * adapter always reads the current entries.
     */
    public final ArrayList<Map<String, String>> items = new ArrayList<>();

    /**
     * Only tested for null in this class: rows get a click handler only when this is non-null when
     * they are bound.
     */
    public LiveCloseDialogListener itemClickListener;
    /**
     * Survives view recreation, since initViews creates the adapter only the first time and reuses
     * it after that.
     */
    public MagicAdapter adapter;

    public LiveMagicVoieDialog() {
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.live_magic_dialog;
    }

    @Override
    public final void initViews(final View view) {

        // A missing value yields -1, which matches no entry, so nothing starts checked.
        populateItems(SpUtils.getDefault().getInt("magic", -1));

        ImageView mCloseButton = view.findViewById(R.id.closeButton);
        RecyclerView recyclerView = view.findViewById(R.id.dialogRecyclerView);

        mCloseButton.setOnClickListener(new ViewClickDispatcher(this, 22));

        // getActivity() can be null while detached, so the fragment's own context is tried as a
        // fallback.
        Context context = getActivity();

        if(context == null){
            context = getContext();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        if(adapter == null){
            adapter = new MagicAdapter();
        }
        recyclerView.setAdapter(adapter);
        // Needed for a reused adapter, because populateItems has just rebuilt the list it reads.
        adapter.notifyDataSetChanged();

    }

    /**
     * getString needs the fragment to be attached to a context, which holds when this is called
     * from initViews.
     */
    public final void populateItems(int selectedIndex) {

        final ArrayList<Map<String, String>> items = this.items;
        // Cleared first so that repeated calls replace the seven entries instead of appending
        // more.
        items.clear();

        HashMap<String, String> item = new HashMap<>();
        item.put("name", getString(R.string.magic_normal));
        item.put("type", "unchecked");
        items.add(item);

        HashMap<String, String> item1 = new HashMap<>();
        item1.put("name", getString(R.string.magic_spring));
        item1.put("type", "unchecked");
        items.add(item1);

        HashMap<String, String> item2 = new HashMap<>();
        item2.put("name", getString(R.string.magic_hexing));
        item2.put("type", "unchecked");
        items.add(item2);

        HashMap<String, String> item3 = new HashMap<>();
        item3.put("name", getString(R.string.magic_mashu));
        item3.put("type", "unchecked");
        items.add(item3);

        HashMap<String, String> item4 = new HashMap<>();
        item4.put("name", getString(R.string.magic_yuifengyu));
        item4.put("type", "unchecked");
        items.add(item4);

        HashMap<String, String> item5 = new HashMap<>();
        item5.put("name", getString(R.string.magic_dian));
        item5.put("type", "unchecked");
        items.add(item5);

        HashMap<String, String> item6 = new HashMap<>();
        item6.put("name", getString(R.string.magic_neonka));
        item6.put("type", "unchecked");
        items.add(item6);

        // Out-of-range values are ignored: 3 checks the fourth entry, while -1 or 7 leave every
        // entry unchecked.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            items.get(selectedIndex).put("type","checked");
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageView checkView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            checkView = itemView.findViewById(R.id.checked);
        }
    }

    public final class MagicAdapter extends RecyclerView.Adapter {
        public final LiveMagicVoieDialog dialog = LiveMagicVoieDialog.this;



        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ItemViewHolder tagHolder = (ItemViewHolder) holder;

            // Skips binding for a position past the end of the list or a null entry.
            if (items.size() > position && items.get(position) != null) {

                // An empty or missing name or type leaves the row's current text or icon as it is.
                if(!TextUtils.isEmpty(items.get(position).get("name"))){
                    tagHolder.nameView.setText(items.get(position).get("name"));
                }

                if(!TextUtils.isEmpty(items.get(position).get("type"))){

                    if(items.get(position).get("type").equals("checked")){
                        tagHolder.checkView.setImageResource(R.drawable.live_selected_magic);
                    }else {
                        tagHolder.checkView.setImageResource(R.drawable.live_magic_icon);
                    }
                }

                if(itemClickListener != null){
                    // The handler is given the adapter and this row's position.
                    tagHolder.itemView.setOnClickListener(new MagicVoiceClickListener(this,position));
                }
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating without a parent drops the root's layout_width and layout_height from the
            // XML, and RecyclerView then gives the row its layout manager's default params.
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            @SuppressLint("InflateParams")
            View view = layoutInflater.inflate(R.layout.live_comm_dialog_items, null);

            return new ItemViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }


}
