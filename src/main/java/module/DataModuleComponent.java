package module;

import android.app.Application;

import businesslogic.NavigationExpense.NavigationExpenseLocationManager;

import dagger.BindsInstance;
import dagger.Component;

import database.DocumentTypeLocalDataSource;
import database.FlysheetAllocationLocalDataSource;
import database.FlysheetFieldsLocalDataSource;
import database.LOVLocalDataSource;
import database.LOVParamLocalDataSource;
import database.LOVTimestampLocalDataSource;
import database.ReceiptLocalDataSource;

import javax.inject.Singleton;

import model.AppSingleton;

/**
 * Injects the application, its preferences and typefaces into the classes that ask for them.
 */
@Singleton
@Component(modules = DataModule.class)
public interface DataModuleComponent {

    void inject(AppSingleton appSingleton);

    void inject(ReceiptLocalDataSource receiptLocalDataSource);

    void inject(DocumentTypeLocalDataSource documentTypeLocalDataSource);

    void inject(FlysheetAllocationLocalDataSource flysheetAllocationLocalDataSource);

    void inject(FlysheetFieldsLocalDataSource flysheetFieldsLocalDataSource);

    void inject(LOVLocalDataSource lovLocalDataSource);

    void inject(LOVParamLocalDataSource lovParamLocalDataSource);

    void inject(LOVTimestampLocalDataSource lovTimestampLocalDataSource);

    void inject(NavigationExpenseLocationManager navigationExpenseLocationManager);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        DataModuleComponent build();
    }
}
