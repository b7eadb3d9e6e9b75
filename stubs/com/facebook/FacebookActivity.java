// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): its login screen; plain, it closes at once,
// OK when the login signed an account in (see LoginManager), else cancelled.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(AccessToken.getCurrentAccessToken() != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
