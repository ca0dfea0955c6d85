package listing;

/**
 * Marks an adapter whose group rows are section headers of the list.
 */
public interface AdapterContract {
}
