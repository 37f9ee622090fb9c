/*
 * Abstract ContentProvider base holding a per-thread Boolean flag and no methods.
 */
package com.mivorio.dev616791.app714189;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
