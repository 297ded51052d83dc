/*
 * Fragment base that receives pin pad presses, with selectedPosition starting at -1.
 */
package unnamed;

public abstract class PinPadFragment extends BaseFragment
{
    protected int selectedPosition = -1;

    public abstract void onFingerprintPressed();

    public abstract void onDigitPressed(int digit);

    public abstract void onDeletePressed();
}
