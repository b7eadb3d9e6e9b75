// Stand-in for the uCrop fork PictureSelector uses (an image-crop screen, not served): plain. start() asks for
// the crop screen with the source and destination in the intent (action ACTION_CROP); on this host no such screen
// exists, so the request is only made.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;

public class UCrop {
    public static final String ACTION_CROP = "com.yalantis.ucrop.CROP";

    private final Intent intent = new Intent(ACTION_CROP);
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        intent.putExtra("com.yalantis.ucrop.InputUri", source);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, destination);
        intent.putStringArrayListExtra("com.yalantis.ucrop.DataSource", dataSource);
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        intent.putExtra("com.yalantis.ucrop.CircleDimmedLayer", options.circleDimmedLayer);
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public void start(Activity activity, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    public static class Options {
        boolean circleDimmedLayer;

        public void setCircleDimmedLayer(boolean circle) {
            circleDimmedLayer = circle;
        }
    }
}
