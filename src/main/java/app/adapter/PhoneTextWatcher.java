package app.adapter;

import android.view.ViewGroup;

/**
 * Tells an OnGlobalLayoutHandler list which row shows its items.
 */
public interface PhoneTextWatcher {
    /** A new row, its item view inflated under parent. */
    LoginFlow createViewHolder(ViewGroup parent);
}
