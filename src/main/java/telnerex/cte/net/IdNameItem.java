package telnerex.cte.net;

/**
 * The protocol's id and name pair, as the component packages name it.
 */
public class IdNameItem extends telnerex.net.IdNameItem {

    public IdNameItem(int id, String name) {
        super(id, name);
    }
}
