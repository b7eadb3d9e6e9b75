/*
 * Long-pressing a preview image opens a save-image dialog for that image's URL. The listener keeps
 * the fragment and URL it was built with, puts the URL into the dialog's argument bundle and shows
 * the dialog through the fragment's activity.
 */
package app.fragments.handlers;

import android.os.Bundle;
import android.view.View;

import com.sollenix.salvia.ui.fragment.MyPreviewItemFragment;
import com.sollenix.salvia.ui.widget.dialog.SaveImgDialog;

public final class ImageLongClickListener implements View.OnLongClickListener {

    public final MyPreviewItemFragment fragment;
    public final String imgUrl;

    public ImageLongClickListener(MyPreviewItemFragment previewItemFragment, String str) {
        this.fragment = previewItemFragment;
        this.imgUrl = str;
    }

    @Override
    public final boolean onLongClick(View view) {
        int i = MyPreviewItemFragment.DEFAULT_VALUE;
        MyPreviewItemFragment previewItemFragment = this.fragment;
        previewItemFragment.getClass();
        SaveImgDialog saveImgDialog = new SaveImgDialog();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        saveImgDialog.setArguments(bundle);
        // getActivity() is not checked here, so the fragment must still be attached to an activity
        // when the long press arrives.
        saveImgDialog.show(previewItemFragment.getActivity().getSupportFragmentManager(), saveImgDialog.getFragmentTag());
        // Returning true consumes the long press, so Android does not also deliver a click for the
        // same touch.
        return true;
    }
}
