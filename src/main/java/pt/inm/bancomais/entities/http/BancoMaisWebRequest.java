/*
 * Carries two display flags alongside a WebRequest built from a context and an id: whether a
 * loader should be shown and whether a retry layout should be shown. The constructors that omit a
 * flag default to showing the loader and hiding the retry layout, and neither flag can change
 * after construction.
 */
package pt.inm.bancomais.entities.http;

import unnamed.WebRequest;

public class BancoMaisWebRequest extends WebRequest {

    private boolean _showLoader;
    private boolean _showRetryLayout;

    public BancoMaisWebRequest(String context, int id) {
        super(context, id);
        _showLoader = true;
        _showRetryLayout = false;
    }

    public BancoMaisWebRequest(String context, int id, boolean showLoader) {
        super(context, id);
        _showLoader = showLoader;
        _showRetryLayout = false;
    }

    public BancoMaisWebRequest(String context, int id, boolean showLoader, boolean showRetryLayout) {
        super(context, id);
        _showLoader = showLoader;
        _showRetryLayout = showRetryLayout;
    }

    public boolean canShowLoader() {
        return _showLoader;
    }

    public boolean canShowRetryLayout() {
        return _showRetryLayout;
    }

}
