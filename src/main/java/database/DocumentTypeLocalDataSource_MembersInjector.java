/*
 * Dagger MembersInjector for DocumentTypeLocalDataSource that sets its package-visible
 * mApplication field from a Provider<Application> given at construction or through create.
 */
package database;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentTypeLocalDataSource_MembersInjector implements MembersInjector<DocumentTypeLocalDataSource> {
  private final Provider<Application> mApplicationProvider;

  public DocumentTypeLocalDataSource_MembersInjector(Provider<Application> mApplicationProvider) {
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<DocumentTypeLocalDataSource> create(Provider<Application> mApplicationProvider) {
    return new DocumentTypeLocalDataSource_MembersInjector(mApplicationProvider);
  }

  @Override
  public void injectMembers(DocumentTypeLocalDataSource instance) {
    // The provider is asked for the Application at each injectMembers call, not when the injector
    // is built.
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMApplication(DocumentTypeLocalDataSource instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
