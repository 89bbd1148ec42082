/*
 * Reads a frame's data through a ByteBuffer in big-endian order. The constructor takes the leading
 * item count, next() reads each item's type and size header and fixes where the item ends, and the
 * read methods take values from the current position. Reads are checked only against the end of
 * the whole data, not the end of the item, so callers must read no more than the item holds. The
 * string readers take everything left in the item, so a string comes last in its item.
 */
package telnerex.net;

import telnerex.cte.net.IdIdNameItem;
import telnerex.ida.sybase.SybaseBackupServerData;
import telnerex.ida.sybase.SybaseDatabase;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Walks the items of a frame's data: the item count, then each item's type, size and data (see
 * UTFOuputStream). next() moves to the next item whether or not the current one was read.
 */
public class GUIMessageIterator {
    private final GUIMessage m_message;
    private final ByteBuffer m_data;
    private final int m_noOfItems;
    private int m_itemType;
    private int m_itemSize;
    private int m_itemEnd;

    public GUIMessageIterator(GUIMessage message) {
        m_message = message;
        m_data = ByteBuffer.wrap(message.getData());
        // Data shorter than four bytes gives a count of 0; next() then finds no header and returns
        // false.
        m_noOfItems = m_data.remaining() >= 4 ? m_data.getInt() : 0;
        // The first call to next() starts right after the count.
        m_itemEnd = m_data.position();
    }

    public GUIMessage getGUIMessage() {
        return m_message;
    }

    public int getType() {
        return m_message.getType();
    }

    public int getSubType() {
        return m_message.getMessageId();
    }

    public int getNoOfItems() {
        return m_noOfItems;
    }

    public boolean next() throws IOException {
        // Jumping to the stored end skips whatever part of the previous item was left unread.
        m_data.position(m_itemEnd);
        // Fewer than eight bytes cannot hold a type and a size, so any trailing bytes are ignored.
        if (m_data.remaining() < 8) {
            return false;
        }
        m_itemType = m_data.getInt();
        m_itemSize = m_data.getInt();
        // With 10 bytes left, a size of 12 or -1 fails here instead of marking an end outside the
        // data.
        if (m_itemSize < 0 || m_itemSize > m_data.remaining()) {
            throw new IOException("Item " + m_itemType + " of size " + m_itemSize + " runs past the message");
        }
        m_itemEnd = m_data.position() + m_itemSize;
        return true;
    }

    public int getItemType() {
        return m_itemType;
    }

    public int getItemSize() {
        return m_itemSize;
    }

    public void discard() {
        m_data.position(m_itemEnd);
    }

    public void skip(int count) throws IOException {
        try {
            // A negative count moves back; a position below 0 or past the end of the data throws,
            // and that is rethrown as an IOException.
            m_data.position(m_data.position() + count);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public int readInt() throws IOException {
        try {
            return m_data.getInt();
        } catch (BufferUnderflowException e) {
            throw new IOException(e);
        }
    }

    public long readLong() throws IOException {
        try {
            return m_data.getLong();
        } catch (BufferUnderflowException e) {
            throw new IOException(e);
        }
    }

    public boolean readBool() throws IOException {
        // Any non-zero int is true.
        return readInt() != 0;
    }

    public void readFully(byte[] buffer) throws IOException {
        try {
            m_data.get(buffer);
        } catch (BufferUnderflowException e) {
            throw new IOException(e);
        }
    }

    /**
     * The unread rest of the current item.
     */
    public byte[] getData() throws IOException {
        // Clamped at 0 so that reading past the item's end yields an empty array instead of a
        // negative size.
        byte[] rest = new byte[Math.max(0, m_itemEnd - m_data.position())];
        readFully(rest);
        return rest;
    }

    public String getUTFString() throws IOException {
        return new String(getData(), StandardCharsets.UTF_8);
    }

    public String getString() throws IOException {
        return getUTFString();
    }

    public String getDecryptedUTFString() throws IOException {
        return UTFOuputStream.decode(getUTFString());
    }

    public IdNameItem getIdNameItem() throws IOException {
        int id = readInt();
        return new IdNameItem(id, getUTFString());
    }

    public IdNameItem getDecryptedIdNameItem() throws IOException {
        int id = readInt();
        return new IdNameItem(id, getDecryptedUTFString());
    }

    public IdIdNameItem getIdIdNameItem() throws IOException {
        int id = readInt();
        int id2 = readInt();
        return new IdIdNameItem(id, id2, getUTFString());
    }

    /**
     * A Sybase backup server item: its id and name.
     */
    public SybaseBackupServerData getSybaseBackupServer() throws IOException {
        SybaseBackupServerData server = new SybaseBackupServerData();
        server.setServerId(getIdNameItem());
        return server;
    }

    /**
     * A Sybase database item (UTFOuputStream.writeSybaseDatabaseItem).
     */
    public SybaseDatabase getSybaseDatabase() throws IOException {
        // Reads the subclient id, then the database's id and name; the subclient's name is left
        // empty.
        IdNameItem subclient = new IdNameItem(readInt(), "");
        return new SybaseDatabase(subclient, getIdNameItem());
    }
}
