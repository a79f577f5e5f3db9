/*
 * Dagger module that supplies singletons built from the Application: a private SharedPreferences
 * file and three typefaces whose asset paths come from string resources. The @Named qualifiers let
 * injection sites pick among the three Typeface bindings, since they share one type.
 */
package module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.cmic.expense.R;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import util.Typefaces;

@Module
public class DataModule
{
    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences(Application app)
    {
        // The file name joins the package name and a resource suffix with a dot, and MODE_PRIVATE
        // limits access to this app.
        return app.getSharedPreferences(
                app.getPackageName() + "." + app.getString(R.string.pref_file_suffix),
                Context.MODE_PRIVATE);
    }

    @Provides
    @Named("mRobotoRegularTypeface")
    @Singleton
    Typeface provideRobotoRegularTypeface(Application app)
    {
        // @Singleton keeps one Typeface per component, so this lookup runs once rather than at
        // every injection.
        return Typefaces.get(app, app.getString(R.string.path_assets_fonts_roboto_regular));
    }

    @Provides
    @Named("mFontAwesomeTypeface")
    @Singleton
    Typeface provideFontAwesomeTypeface(Application app)
    {
        return Typefaces.get(app, app.getString(R.string.path_assets_fonts_icons_fontawesome));
    }

    @Provides
    @Named("mCmicIconTypeface")
    @Singleton
    Typeface provideCmicIconTypeface(Application app)
    {
        return Typefaces.get(app, app.getString(R.string.path_assets_fonts_icons_cmic));
    }
}
