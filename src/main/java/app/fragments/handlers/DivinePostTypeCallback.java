/*
 * Loads post categories from a server response and turns them into the tabs of a DivineFragment.
 * onStart shows a loading indicator, and both onSuccess and onFailure hide it. On success the Gson
 * object is re-parsed with org.json, and each entry of "items" becomes a PostTypeEntity. For each
 * category a title and a DivineListFragment carrying the category id under "typeId" are appended
 * to the fragment's two lists. A DivinePagerAdapter over those lists is then set on the pager, and
 * a TabLayoutMediator links the tab layout to it.
 */
package app.fragments.handlers;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.api.ApiException;
import app.api.BaseObserver;

import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.PostTypeResp;
import com.sollenix.salvia.entity.PostTypeEntity;
import com.sollenix.salvia.ui.fragment.DivineFragment;
import com.sollenix.salvia.ui.fragment.DivineListFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DivinePostTypeCallback extends BaseObserver {
    public final DivineFragment fragment;

    @Override
    public final void onFailure(@NonNull ApiException apiException) {
        DivineFragment o = this.fragment;
        o.dismissLoading();
    }

    @Override
    public final void onStart() {
        DivineFragment o = this.fragment;
        o.showLoading();
    }

    public DivinePostTypeCallback(DivineFragment o) {
        this.fragment = o;
    }

    @Override
    public final void onSuccess(@NonNull Object data) {
        try {
            JsonElement element = (JsonObject) data;
            DivineFragment o = this.fragment;
            o.dismissLoading();
            // The loading indicator is already hidden at this point, so returning here leaves the
            // closed or detached screen's views untouched.
            if (o.getActivity() == null || o.getActivity().isFinishing()) {
                return;
            }
            PostTypeResp response = new PostTypeResp();
            JSONObject json = new JSONObject(element.toString());
            // When the key is absent, setItems is never called, so the loop below iterates
            // whatever items PostTypeResp holds by default.
            if (json.has("items")) {
                JSONArray items = json.optJSONArray("items");
                ArrayList<PostTypeEntity> list = new ArrayList<>();
                int length = items.length();
                for (int index = 0; index < length; index++) {
                    PostTypeEntity entity = new PostTypeEntity();
                    // optInt and optString return defaults for missing keys instead of throwing.
                    // For example, an item {"id":3} yields an entity with id 3 and category "".
                    JSONObject item = items.optJSONObject(index);
                    entity.setId(item.optInt("id"));
                    entity.setCategory(item.optString("name"));
                    list.add(entity);
                }
                response.setItems(list);
            }
            Iterator<PostTypeEntity> iterator = response.getItems().iterator();
            // Both lists are replaced, not appended to, so a repeated success rebuilds the tabs
            // from scratch. Titles and fragments are added in the same order, so index i of each
            // list refers to the same category.
            o.pageTitles = new ArrayList<>();
            o.pageFragments = new ArrayList<>();
            while (iterator.hasNext()) {
                PostTypeEntity flag = iterator.next();
                o.pageTitles.add(flag.getCategory());
                Fragment page = new DivineListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("typeId", flag.getId());
                page.setArguments(bundle);
                o.pageFragments.add(page);
            }
            // The adapter is set only after pageFragments is filled, because it reads both its
            // count and its pages from that list.
            o.viewPager.setAdapter(new DivinePagerAdapter(o, o));
            new TabLayoutMediator(o.tabLayout, o.viewPager, new androidx.core.view.z0_2(o, 15)).attach();
        } catch (JSONException e) {
            // JSONException is a checked exception, so it is rethrown unchecked through
            // sneakyThrow, which leaves onSuccess's signature unchanged.
            throw sneakyThrow(e);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
