package unnamed;

public interface ItemStore {
    public int indexOf(String id);

    public boolean containsEntry(String placeId, int providerType);

    public Iterable<WebRequest> getItems();
}
