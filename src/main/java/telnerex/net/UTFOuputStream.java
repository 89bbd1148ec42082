/*
 * Serialises message-body items into a CXByteArrayOutputStream. Each writer sends a type and
 * data-size header through header, which also counts items, and then writes the data. The typed
 * helpers reduce ids, names, structures, schedules, Sybase data and priorities to a few layouts:
 * one or two ints, a long, ints followed by UTF-8 name bytes, or a zero-padded name.
 * writeItemCount belongs after the last item.
 */
package telnerex.net;

import telnerex.cte.net.IdIdNameItem;
import telnerex.ida.sybase.SybaseBackupServerData;
import telnerex.ida.sybase.SybaseDatabase;
import telnerex.ida.sybase.SybaseInstanceData;
import telnerex.oldschedule.ScheduleViewItem;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Writes the items of a message body. An item is its type (int), the size of its data (int) and
 * the data: ints and longs big-endian, names as UTF-8 bytes filling the rest of the item, secure
 * names and passwords in the protocol's encoding (Base64 of the UTF-8 bytes).
 */
public class UTFOuputStream extends DataOutputStream {
    public static final int END_ITEM = 2052;
    public static final int INSTANCE_PROPERTY_HEADER_ITEM = 4000;
    public static final int SYBASE_DATABASE_ITEM = 14016;
    public static final int COPY_PRECEDENCE_ITEM = 2588;
    public static final int TASK_PRIORITY_ITEM = 2589;
    public static final int SCHEDULE_ITEM = 4060;

    /**
     * This is the same object as the superclass's output. It is kept with its own type so that
     * writeItemCount can call insertInt.
     */
    private final CXByteArrayOutputStream m_buffer;
    /**
     * Incremented only in header and never reset, so one stream builds one body.
     */
    private int m_items;

    public UTFOuputStream(CXByteArrayOutputStream out) {
        super(out);
        m_buffer = out;
    }

    /**
     * Base64 of the UTF-8 bytes. A null text is treated as empty text.
     */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(utf8(text));
    }

    public static String decode(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    /**
     * Null becomes zero bytes. A null name therefore gives a name item of size 0, or size 4 for an
     * id-name item.
     */
    static byte[] utf8(String text) {
        return (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Rounds up to a multiple of four by adding three and clearing the low two bits: 5 gives 8, 8
     * stays 8, and 0 stays 0.
     */
    public static int getPaddedLength(int length) {
        return (length + 3) & ~3;
    }

    /**
     * The size counts only the data after these eight header bytes. Each caller must then write
     * exactly that many bytes, or the declared size and the data disagree.
     */
    private void header(int type, int size) throws IOException {
        writeInt(type);
        writeInt(size);
        m_items++;
    }

    /**
     * Puts the number of items written so far in front of them.
     */
    public void writeItemCount() throws IOException {
        // An item written after this call is counted in m_items but is not included in the
        // inserted count.
        flush();
        m_buffer.insertInt(m_items);
    }

    public void writeEndItem() throws IOException {
        // The end marker is an id item holding 0, which is 12 bytes in all.
        writeIDItem(END_ITEM, 0);
    }

    public void writeIDItem(int type, int id) throws IOException {
        header(type, 4);
        writeInt(id);
    }

    public void writeLongIDItem(int type, long id) throws IOException {
        header(type, 8);
        writeLong(id);
    }

    public void writeIDIDItem(int type, int id1, int id2) throws IOException {
        header(type, 8);
        writeInt(id1);
        writeInt(id2);
    }

    /**
     * The size is the UTF-8 byte count, not the character count, and no padding is added: a
     * three-letter ASCII name gives size 3.
     */
    public void writeNameItem(int type, String name) throws IOException {
        byte[] data = utf8(name);
        header(type, data.length);
        write(data);
    }

    /**
     * Declares the padded size and fills the gap with zero bytes: a 5-byte name gives size 8,
     * followed by 3 zero bytes.
     */
    public void writePadNameItem(int type, String name) throws IOException {
        byte[] data = utf8(name);
        header(type, getPaddedLength(data.length));
        write(data);
        writePadding(getPaddedLength(data.length) - data.length);
    }

    /**
     * A negative count makes new byte[count] throw NegativeArraySizeException.
     */
    public void writePadding(int count) throws IOException {
        write(new byte[count]);
    }

    public void writeIDNameItem(int type, int id, String name) throws IOException {
        byte[] data = utf8(name);
        // The size is 4 for the id plus the name bytes, and the name is not padded.
        header(type, 4 + data.length);
        writeInt(id);
        write(data);
    }

    public void writeIDNameItem(int type, IdNameItem item) throws IOException {
        writeIDNameItem(type, item.getId(), item.getName());
    }

    public void writeIDIDNameItem(int type, int id1, int id2, String name) throws IOException {
        byte[] data = utf8(name);
        header(type, 8 + data.length);
        writeInt(id1);
        writeInt(id2);
        write(data);
    }

    public void writeIDIDNameItem(int type, IdIdNameItem item) throws IOException {
        writeIDIDNameItem(type, item.getId(), item.getSecondId(), item.getName());
    }

    public void writeIDIDItem(int type, IdIdItem item) throws IOException {
        writeIDIDItem(type, item.getId1(), item.getId2());
    }

    public void writeLongIDNameItem(int type, LongIdNameItem item) throws IOException {
        // The size is 8 for the long id plus the name bytes.
        byte[] data = utf8(item.getName());
        header(type, 8 + data.length);
        writeLong(item.getId());
        write(data);
    }

    /**
     * The size comes from MessageStruct.getSize, which applies the same Long test as this loop, so
     * the declared size matches the bytes: values {1, 2L} give 12. Other Numbers are narrowed with
     * intValue. A value that is not a Number throws ClassCastException after the header has
     * already been written.
     */
    public void writeStructure(MessageStruct structure) throws IOException {
        header(structure.getType(), structure.getSize());
        for (Object value : structure.getValues()) {
            if (value instanceof Long) {
                writeLong((Long) value);
            } else {
                writeInt(((Number) value).intValue());
            }
        }
    }

    public void writeBrowseRequestHeaderItem(BrowseRequestHeaderItem header) throws IOException {
        writeStructure(header.toStructure());
    }

    /**
     * The declared size is that of the Base64 text, not of the name: a 3-byte name gives size 4.
     */
    public void writeSecureNameItem(int type, String name) throws IOException {
        writeNameItem(type, encode(name));
    }

    public void writePasswordItem(int type, String password) throws IOException {
        writeNameItem(type, encode(password));
    }

    public void writeSecureIDNameItem(int type, int id, String name) throws IOException {
        writeIDNameItem(type, id, encode(name));
    }

    /**
     * The client, agent and instance that a property message is about, as one item.
     */
    public void writeInstancePropertyHeaderItem(int clientId, int appTypeId, int instanceId) throws IOException {
        // Size 12: three ints in the order client, agent, instance.
        header(INSTANCE_PROPERTY_HEADER_ITEM, 12);
        writeInt(clientId);
        writeInt(appTypeId);
        writeInt(instanceId);
    }

    /**
     * A Sybase database: the subclient it belongs to, its id and its name.
     */
    public void writeSybaseDatabaseItem(SybaseDatabase database) throws IOException {
        // The subclient id comes first, then the database id and the database's name.
        writeIDIDNameItem(SYBASE_DATABASE_ITEM, database.m_associatedSubClientId.getId(), database.m_databaseId.getId(),
                database.m_databaseId.getName());
    }

    public void writeSybaseBackupServerItem(SybaseBackupServerData server) throws IOException {
        writeIDNameItem(SybaseInstanceData.SYBASE_BACKUP_SERVER_ITEM, server.getServerId());
    }

    /**
     * The priority of a job: the default one, or the given one.
     */
    public void writeTaskPriorityItem(boolean useDefault, int priority) throws IOException {
        // The first int is 1 for the default priority and 0 otherwise. The priority is written in
        // both cases.
        writeIDIDItem(TASK_PRIORITY_ITEM, useDefault ? 1 : 0, priority);
    }

    /**
     * The storage policy copy a restore reads from (0: the default copy).
     */
    public void writeCopyPrecedence(int copyType, int copyPrecedence) throws IOException {
        writeIDIDItem(COPY_PRECEDENCE_ITEM, copyType, copyPrecedence);
    }

    /**
     * A schedule: id, mode, type, five properties, ten values, the advanced options and the
     * calendar id (84 bytes).
     */
    public void writeScheduleViewItem(ScheduleViewItem schedule) throws IOException {
        // The 21 ints are id, mode and type (3), five properties (5), ten values (10), the two
        // ints AdvancedOptions.writeToStream writes (2) and the calendar id (1). The time zone is
        // not written.
        header(SCHEDULE_ITEM, 21 * 4);
        writeInt(schedule.getId());
        writeInt(schedule.getMode());
        writeInt(schedule.getType());
        writeInt(schedule.getFireIfMissedProperty());
        writeInt(schedule.getCanBeDeletedProperty());
        writeInt(schedule.getReadWriteProperty());
        writeInt(schedule.getIsReportedProperty());
        writeInt(schedule.getIsSingletonProperty());
        // Reads indexes 0 to 9, so the values array needs at least ten entries or getValue throws.
        for (int i = 0; i < 10; i++) {
            writeInt(schedule.getValue(i));
        }
        schedule.getAdvancedOptions().writeToStream(this);
        writeInt(schedule.getCustomCalendar().getId());
    }
}
