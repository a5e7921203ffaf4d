package unnamed;

import java.util.function.Supplier;

/**
 * A {@link ThreadLocal} that uses the given {@link Supplier} to initialize the value for each
 * thread.
 */
public final class SupplierThreadLocal extends ThreadLocal {
    public final Supplier supplier;

    public SupplierThreadLocal(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object initialValue() {
        // Runs once per thread on its first get() or after remove(), so each thread keeps its own
        // supplier result.
        return supplier.get();
    }
}
