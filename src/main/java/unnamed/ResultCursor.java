package unnamed;

import java.io.IOException;

import org.eclipse.jgit.annotations.Nullable;

/**
 * 逐行读取结果的游标
 */
public abstract class ResultCursor implements AutoCloseable {

    /**
     * 移动到下一行。
     * @return 成功 true, 没有更多result false
     * @throws IOException 发现问题
     */
    public abstract boolean next() throws IOException;
    public abstract long getPosition();
    public abstract String getDisplayName();
    /**
     * May return null.
     */
    @Nullable
    public abstract ColumnValue getValue();
    /**
     * Declared without a checked exception, so try-with-resources needs no catch for close.
     */
    @Override
    public abstract void close();


}
