/*
 * Part of the CommServe stand-in (not the console): one item of a request, read by type.
 */
package commserve;

import telnerex.net.IdNameItem;
import telnerex.net.UTFOuputStream;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Item {
    public final int type;
    public final byte[] data;

    public Item(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int asInt() {
        return ByteBuffer.wrap(data).getInt();
    }

    public int asInt(int index) {
        return ByteBuffer.wrap(data).getInt(4 * index);
    }

    public long asLong() {
        return ByteBuffer.wrap(data).getLong();
    }

    public String asString() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public String asSecret() {
        return UTFOuputStream.decode(asString());
    }

    public IdNameItem asIdName() {
        return new IdNameItem(asInt(), new String(data, 4, data.length - 4, StandardCharsets.UTF_8));
    }

    public String toString() {
        return type + ":" + Arrays.toString(data);
    }
}
