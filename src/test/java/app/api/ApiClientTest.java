/*
 * Robolectric tests that send requests through ApiClient's service and a BaseObserver to the
 * LocalServer started before each test. call subscribes on the io scheduler, delivers on the main
 * looper and pumps that looper until the Outcome is done. deviceLogin logs in and puts the token
 * into ApiConfig's default headers, which later requests in the test read. The tests cover a
 * follow changing the recommend list, a revoked token that is retried once and ends in 406 with a
 * log_out event, one retry per failing request, a non-JSON error page, and the time-zone header.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.api.parse.JsonParser;
import app.event.EventBus;
import app.util.AesUtils;
import com.google.gson.JsonObject;
import com.sollenix.salvia.api.resp.RecommendResp;
import com.sollenix.salvia.api.resp.SnsInfoResp;
import com.sollenix.salvia.entity.DeviceLoginBody;
import com.sun.net.httpserver.HttpServer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.LocalServer;

/** The app's API path (ApiClient, ApiService, BaseObserver) against the local server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void startServer() {
        // Before ApiConfig is first read: the server sets the base-URL property it reads.
        LocalServer.start();
    }

    /** What a BaseObserver received, once the main looper has delivered it. */
    private static final class Outcome<T> extends BaseObserver<T> {
        /**
         * Written from onSuccess or onFailure while the test thread idles the main looper, so they
         * are read on the thread that wrote them.
         */
        T value;
        ApiException failure;
        /**
         * Set by either callback; call's polling loop waits on it.
         */
        boolean done;

        @Override
        public void onSuccess(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onFailure(ApiException e) {
            failure = e;
            done = true;
        }
    }

    private static <T> Outcome<T> call(Observable<T> request) throws InterruptedException {
        Outcome<T> outcome = new Outcome<>();
        // observeOn the main thread holds the answer until the Robolectric main looper is idled,
        // which the loop below does.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(outcome);
        // At most 500 rounds of 10 ms each, about five seconds of waiting before giving up.
        for (int i = 0; i < 500 && !outcome.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the local server", outcome.done);
        return outcome;
    }

    /** Logs the device in as GuideLoginActivity does and sends the token from then on. */
    private static SnsInfoResp deviceLogin(String udid) throws InterruptedException {
        // The body carries the udid and app key as JSON, encrypted with AesUtils.
        String data = AesUtils.encrypt("{\"udid\":\"" + udid + "\",\"appkey\":\"test\"}");
        Outcome<JsonObject> login = call(new ApiClient().service.deviceLogin(new DeviceLoginBody(data)));
        assertNull(login.failure);
        SnsInfoResp account = JsonParser.parseSnsInfo(login.value.toString());
        // From here on, every request built from these headers carries the token.
        ApiConfig.Companion.getDefaultHeaders().put("OI-AUTH", account.getToken());
        return account;
    }

    @Test
    public void signedInRequestsComeBackAsEntitiesAndFollowingChangesTheList() throws Exception {
        SnsInfoResp account = deviceLogin("device-a");
        // A udid seen for the first time creates an account.
        assertTrue(account.is_register());

        Outcome<RecommendResp> before = call(new ApiClient().service.getIdleRecommendList());
        RecommendResp.RecommendBean first = before.value.getItems().get(0);
        // The first recommended user starts unfollowed (0) and reads 1 after followUser.
        assertEquals(Integer.valueOf(0), first.is_follow());

        assertNull(call(new ApiClient().service.followUser(String.valueOf(first.getUser_id()))).failure);
        Outcome<RecommendResp> after = call(new ApiClient().service.getIdleRecommendList());
        assertEquals(Integer.valueOf(1), after.value.getItems().get(0).is_follow());
        // The same device logs in to the same account again.
        assertEquals(account.getUid(), deviceLogin("device-a").getUid());
    }

    @Test
    public void aRevokedSessionIsRetriedOnceThenAnswered406AndLogsOut() throws Exception {
        SnsInfoResp account = deviceLogin("device-b");
        // The server drops the account's tokens, so the stored OI-AUTH value now fails.
        LocalServer.backend().revokeTokens(Integer.parseInt(account.getUid()));
        List<Object> loggedOut = new ArrayList<>();
        EventBus.INSTANCE.observe("log_out", loggedOut::add);
        // Hits are read before the call, so the login and other earlier requests don't count.
        int before = LocalServer.backend().hits("GET store/wallet");

        Outcome<JsonObject> wallet = call(new ApiClient().service.getBalance());

        assertNotNull(wallet.failure);
        assertEquals(406, wallet.failure.getCode());
        // The log_out event carries the failure's message.
        assertEquals(wallet.failure.getMessage(), loggedOut.get(0));
        // HeaderInterceptor asked once more after the first non-2xx answer, and no more.
        assertEquals(before + 2, LocalServer.backend().hits("GET store/wallet"));
    }

    /** HeaderInterceptor: every failing request of one client is asked once more, not only the first. */
    @Test
    public void eachFailingRequestOfOneClientIsRetriedOnce() throws Exception {
        SnsInfoResp account = deviceLogin("device-c");
        LocalServer.backend().revokeTokens(Integer.parseInt(account.getUid()));
        ApiService api = new ApiClient().service;
        int before = LocalServer.backend().hits("GET store/wallet");

        assertEquals(406, call(api.getBalance()).failure.getCode());
        assertEquals(406, call(api.getBalance()).failure.getCode());
        // Two calls at two hits each give 2 + 2 = 4.
        assertEquals(before + 4, LocalServer.backend().hits("GET store/wallet"));
    }

    /** BaseObserver: an error status whose body is not JSON (a proxy's error page) still reaches onFailure. */
    @Test
    public void anErrorPageThatIsNotJsonReachesOnFailureWithItsStatus() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back through
        // getAddress.
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        String localServer = ApiConfig.baseUrl;
        try {
            // The client is created after this swap, inside the try; finally restores the
            // LocalServer URL for later tests.
            ApiConfig.baseUrl = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
            assertEquals(502, call(new ApiClient().service.getBalance()).failure.getCode());
        } finally {
            ApiConfig.baseUrl = localServer;
            proxy.stop(0);
        }
    }

    /** ApiConfig: OI-TIMEZONE names the device zone's offset with its minutes, e.g. India's +05:30. */
    @Test
    public void theTimeZoneHeaderKeepsAHalfHourOffset() {
        // Kept so that finally can restore the JVM's default zone for other tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // Rebuilds the default headers after the zone change.
            ApiConfig.initHeaders();
            // +05:30 shows the half hour is written out, not dropped.
            assertEquals("UTC+05:30", ApiConfig.Companion.getDefaultHeaders().get("OI-TIMEZONE"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
