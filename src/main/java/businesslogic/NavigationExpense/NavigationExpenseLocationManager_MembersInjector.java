/*
 * Performs field injection for NavigationExpenseLocationManager. A Provider supplies the
 * Application, and injectMembers writes it into the package-visible mApplication field. The static
 * injectMApplication lets a component set that field directly without creating an instance of this
 * class.
 */
package businesslogic.NavigationExpense;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationExpenseLocationManager_MembersInjector
        implements MembersInjector<NavigationExpenseLocationManager> {
    private final Provider<Application> mApplicationProvider;

    public NavigationExpenseLocationManager_MembersInjector(
            Provider<Application> mApplicationProvider) {
        this.mApplicationProvider = mApplicationProvider;
    }

    public static MembersInjector<NavigationExpenseLocationManager> create(
            Provider<Application> mApplicationProvider) {
        return new NavigationExpenseLocationManager_MembersInjector(mApplicationProvider);
    }

    @Override
    public void injectMembers(NavigationExpenseLocationManager instance) {
        // The provider is asked for a value on each injection, so each manager gets whatever the
        // provider returns at that moment.
        injectMApplication(instance, mApplicationProvider.get());
    }

    public static void injectMApplication(
            NavigationExpenseLocationManager instance, Application mApplication) {
        instance.mApplication = mApplication;
    }
}
