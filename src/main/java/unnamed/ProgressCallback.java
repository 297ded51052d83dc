/*
 * Callbacks for showing a loader and switching its visibility.
 */
package unnamed;

public interface ProgressCallback
{
    void onLoaderShow();
    void onLoaderToggle( boolean show );
}
