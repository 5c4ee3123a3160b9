/*
 * Names a kind of Executor; it adds nothing to java.util.concurrent.Executor.
 */
package com.tallavik.patricia.domain.executor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {
}
