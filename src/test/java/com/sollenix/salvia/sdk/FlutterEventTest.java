package com.sollenix.salvia.sdk;

import static org.junit.Assert.assertTrue;

import bridge.BoostHost;
import com.appsflyer.AppsFlyerLib;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events the Flutter pages send reach the native handlers the app registers at start (MyApplication). */
@RunWith(RobolectricTestRunner.class)
public class FlutterEventTest {
  @Test
  public void wishlistEventIsReportedToAttribution() throws Exception {
    BoostHost.Holder.INSTANCE.sendEventToNative("add_to_wishlist", new HashMap<>());
    boolean reported = false;
    for (Object[] event : AppsFlyerLib.getInstance().events) reported |= "af_add_to_wishlist".equals(event[0]);
    assertTrue(reported);
  }
}
