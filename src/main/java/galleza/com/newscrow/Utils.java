package galleza.com.newscrow;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * Copies in 1024-byte chunks until read returns -1. Both streams are left open, and an
     * exception stops the copy and is rethrown to the caller.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
