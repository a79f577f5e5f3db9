/*
 * Fills the injected Application field of a ReceiptLocalDataSource from a Provider. injectMembers
 * asks the provider for an Application on each call and hands it to injectMApplication, which
 * assigns the field directly, so that field cannot be private.
 */
package database;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiptLocalDataSource_MembersInjector implements MembersInjector<ReceiptLocalDataSource> {
  private final Provider<Application> mApplicationProvider;

  public ReceiptLocalDataSource_MembersInjector(Provider<Application> mApplicationProvider) {
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<ReceiptLocalDataSource> create(
      Provider<Application> mApplicationProvider) {
    return new ReceiptLocalDataSource_MembersInjector(mApplicationProvider);
  }

  @Override
  public void injectMembers(ReceiptLocalDataSource instance) {
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMApplication(ReceiptLocalDataSource instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
