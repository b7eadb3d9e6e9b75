/*
 * Sends a UTF-8 form-encoded body by POST to a fixed trace endpoint, adding each params entry as a
 * request header. It returns a pair of the HTTP status and the response text, joined line by line.
 * If anything throws, the pair holds the status reached so far (-1 if none) and the exception
 * message, which may be null. Streams and the connection are released in the finally block whether
 * or not the call succeeded.
 */
package crash.report;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.AvatarUrlHelper;

public final class TraceHttpClient {

    public static Pair<Integer, String> post(String body, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        InputStream is = null;
        // Stays -1 when the request fails before a response code is read.
        int result = -1;
        String name;
        try {
            connection = (HttpURLConnection) new URL("https://h.trace.qq.com/kv").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // params must be non-null, since isEmpty is called on it.
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    connection.setRequestProperty(param.getKey(), param.getValue());
                }
            }
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            byte[] bytes = body.getBytes("UTF-8");
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            // Cleared after a successful close so the finally block does not close it a second
            // time.
            outputStream = null;
            result = connection.getResponseCode();
            // For statuses of 400 and above the error stream is read, so the server's error body
            // is still returned.
            if (result >= 400) {
                is = connection.getErrorStream();
            } else {
                is = connection.getInputStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String str = reader.readLine();
                if (str == null) {
                    break;
                }
                // Every line, including the last, ends with CRLF in the returned text, whatever
                // line endings the server used.
                sb.append(str).append("\r\n");
            }
            reader.close();
            name = sb.toString();
        } catch (Throwable t) {
            AvatarUrlHelper.logThrowable(3, t);
            // The catch covers errors from connecting, writing or reading alike.
            name = t.getMessage();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new Pair<Integer, String>(result, name);
    }

    /**
     * Close errors are logged instead of rethrown, so cleanup in finally cannot replace the
     * method's result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                AvatarUrlHelper.logThrowable(3, e);
            }
        }
    }
}
