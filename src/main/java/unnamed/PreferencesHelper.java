/*
 * Reads and writes a few user settings in the application's private shared-preferences file: an
 * image path, a selected company id, a spinner selection and a remember-me token. Each setter
 * writes synchronously with commit, so the value is on disk when it returns. The preferences
 * handle is static and fetched again by every constructor, so all instances use the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import pt.inm.bancomais.applications.BancoMaisApplication;

/**
 * Helper responsible for storing user preferences with SharedPreferences
 */
public class PreferencesHelper
{
    /**
     * Null default, so an unset image path reads as null.
     */
    private final String defaultImagePath = null;
    private static SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferencesHelper()
    {
        prefs = BancoMaisApplication.getInstance().getSharedPreferences(
                "bm_preferences",
                Context.MODE_PRIVATE
        );
    }

    public String getUserImagePath()
    {
        return prefs.getString( "user_image_path_id", defaultImagePath );
    }

    public void setUserImagePath( String userImagePath )
    {
        editor = prefs.edit();
        editor.putString( "user_image_path_id", userImagePath );
        editor.commit();
    }

    public int getSelectedCompanyId()
    {
        // Returns -1 when no company id has been stored.
        return prefs.getInt( "selected_company_id", -1 );
    }

    public void setSelectedCompanyId( int companyId )
    {
        editor = prefs.edit();
        editor.putInt( "selected_company_id", companyId );
        editor.commit();
    }

    public String getSpinnerSelection()
    {
        return prefs.getString( "SPINNER_SELECTED", null );
    }

    public void setSpinnerSelection( String spinnerSelection )
    {
        editor = prefs.edit();
        editor.putString( "SPINNER_SELECTED", spinnerSelection );
        editor.commit();
    }

    public String getRememberMeToken()
    {
        return prefs.getString( "::USER_TOKEN_KEY_ID::", null );
    }

    public void setRememberMeToken( String userToken )
    {
        editor = prefs.edit();
        editor.putString( "::USER_TOKEN_KEY_ID::", userToken );
        editor.commit();
    }

    public void clearUserToken()
    {
        // Removes the token entry, so getRememberMeToken returns null afterwards.
        prefs.edit()
             .remove( "::USER_TOKEN_KEY_ID::" )
             .commit();
    }
}
