/*
 * Base for keypad PIN dialogs: it tints the header once the activity exists, dismisses itself
 * after request or connection errors, and leaves digit entry, removal and reset to subclasses.
 */
package unnamed;

import android.os.Bundle;

public abstract class PinDialogFragment extends RequestDialogFragment {

    /**
     * Index of the last entered digit; -1 means none has been entered.
     */
    protected int digitCount=-1;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHeaderColor(getActivity().getResources().getColor(R.color.com_background_darker));
    }

    @Override
    public void onRequestError(WebRequests2.RequestError requestError, WebRequest request) {
        super.onRequestError(requestError, request);
        dismiss();
    }

    @Override
    public void onConnectionError(WebRequest request) {
        super.onConnectionError(request);
        dismiss();
    }

    public abstract void onDigitEntered(int digit) ;
    public abstract void onDigitRemoved();
    public abstract void reset();

}
