package unnamed;

/**
 * The value of the current row of a ResultCursor.
 */
public interface ColumnValue {
}
