package telnerex.net;

/**
 * An id with its name, as the items of the protocol carry them. Two items are equal when their
 * ids are.
 */
public class IdNameItem implements Cloneable {
    protected int id;
    protected String name;

    public IdNameItem() {
        this(0, "");
    }

    public IdNameItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public IdNameItem copy() {
        return new IdNameItem(id, name);
    }

    public boolean equals(Object o) {
        return o instanceof IdNameItem && ((IdNameItem) o).id == id;
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return name;
    }
}
