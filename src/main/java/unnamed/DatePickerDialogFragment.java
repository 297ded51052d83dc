package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

/**
 * A calendar that opens on the given day. The picked day goes to the screen's handleAction under
 * the key, as "DAY_ARG", "MONTH_ARG" and "YEAR_ARG". Months run from 1 to 12, as in DateFormatUtils.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String KEY_ARG = "KEY_ARG";

    public static DatePickerDialogFragment newInstance(String key, int day, int month, int year) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_ARG, key);
        arguments.putInt("DAY_ARG", day);
        arguments.putInt("MONTH_ARG", month);
        arguments.putInt("YEAR_ARG", year);

        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The framework picker counts months from 0.
        return new DatePickerDialog(getActivity(), this, arguments.getInt("YEAR_ARG"),
                arguments.getInt("MONTH_ARG") - 1, arguments.getInt("DAY_ARG"));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Bundle bundle = new Bundle();
        bundle.putInt("DAY_ARG", dayOfMonth);
        bundle.putInt("MONTH_ARG", month + 1);
        bundle.putInt("YEAR_ARG", year);
        ((ChallengeListener) getActivity()).handleAction(getArguments().getString(KEY_ARG), bundle);
    }
}
