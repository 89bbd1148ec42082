package telnerex.cte.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Strings as the protocol carries them: UTF-8 bytes.
 */
public class UTF8String {
    public static final String emptyString = "";

    public static String newString(byte[] bytes) throws IOException {
        return newString(bytes, 0, bytes.length);
    }

    /**
     * Decodes the bytes; malformed UTF-8 is an error (a CharacterCodingException).
     */
    public static String newString(byte[] bytes, int offset, int length) throws IOException {
        return StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes, offset, length))
                .toString();
    }
}
