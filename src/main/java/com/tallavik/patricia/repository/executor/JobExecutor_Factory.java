/*
 * Supplies JobExecutor to Dagger. The stateless factory is shared through create, while get and
 * newInstance each build a new executor.
 */
package com.tallavik.patricia.repository.executor;

import dagger.internal.Factory;

public final class JobExecutor_Factory implements Factory<JobExecutor> {
  private static final JobExecutor_Factory INSTANCE = new JobExecutor_Factory();

  @Override
  public JobExecutor get() {
    return new JobExecutor();
  }

  public static JobExecutor_Factory create() {
    return INSTANCE;
  }

  public static JobExecutor newInstance() {
    return new JobExecutor();
  }
}
