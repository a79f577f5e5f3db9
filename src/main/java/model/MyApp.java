package model;

import android.app.Application;

import module.DaggerDataModuleComponent;
import module.DataModuleComponent;

/**
 * The application: builds the Dagger component that the data sources and singletons inject from, and gives the
 * application context to the classes that are handed none.
 */
public class MyApp extends Application {

    public static DataModuleComponent mDataModuleComponent;

    private static MyApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mDataModuleComponent = DaggerDataModuleComponent.builder().application(this).build();
    }

    public static MyApp getInstance() {
        return mInstance;
    }
}
