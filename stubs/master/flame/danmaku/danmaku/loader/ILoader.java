// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): reads danmaku data from a stream (the stand-in keeps its bytes).
package master.flame.danmaku.danmaku.loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class ILoader {
    private byte[] bytes;

    public void load(InputStream stream) throws IllegalDataException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            bytes = out.toByteArray();
        } catch (IOException e) {
            throw new IllegalDataException(e);
        }
    }

    public IDataSource<byte[]> getDataSource() {
        byte[] data = bytes;
        return () -> data;
    }
}
