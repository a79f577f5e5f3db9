/*
 * Dagger MembersInjector for FlysheetAllocationLocalDataSource: it holds a Provider<Application>
 * and writes the value it supplies into the instance's package-visible mApplication field.
 */
package database;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlysheetAllocationLocalDataSource_MembersInjector implements MembersInjector<FlysheetAllocationLocalDataSource> {
  private final Provider<Application> mApplicationProvider;

  public FlysheetAllocationLocalDataSource_MembersInjector(Provider<Application> mApplicationProvider) {
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FlysheetAllocationLocalDataSource> create(Provider<Application> mApplicationProvider) {
    return new FlysheetAllocationLocalDataSource_MembersInjector(mApplicationProvider);
  }

  @Override
  public void injectMembers(FlysheetAllocationLocalDataSource instance) {
    // The Application is fetched from the provider at each call, then assigned through the static
    // helper below.
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMApplication(FlysheetAllocationLocalDataSource instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
