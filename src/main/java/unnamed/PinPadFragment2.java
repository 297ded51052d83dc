/*
 * Six-digit PIN entry pad nested inside another fragment. Key presses update the inherited
 * selectedPosition, the index of the last filled dot and -1 when none is filled, together with
 * pinBuffer, which holds the digits typed. When the sixth digit fills the last dot, the PIN is
 * sent to the parent fragment's onEvent after 100 ms and the pad is reset. The fragment does not
 * register with the host screen, and newInstance stores the mode in its arguments for onCreate to
 * read.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import pt.inm.bancomais.views.ResizeableGridView;

public class PinPadFragment2 extends PinPadFragment
{
	private static final String logTag = PinPadFragment2.class.getSimpleName();
	/**
	 * Prefixed with the class name so the key does not clash with other entries in the arguments
	 * bundle.
	 */
	private static final String modeArgKey = logTag + "::mode_arg";
	private ResizeableGridView gridView;
	private View dotsContainer;
	private ImageView pinDot1;
	private ImageView pinDot2;
	private ImageView pinDot3;
	private ImageView pinDot4;
	private ImageView pinDot5;
	private ImageView pinDot6;
	private View pinPad;
	private BaseFragment parentFragment;
	private int mode;
	private LinearInterpolator interpolator = new LinearInterpolator();
	private int pinLength = 6;
	private StringBuilder pinBuffer;

	public PinPadFragment2()
	{
		pinBuffer = new StringBuilder();
	}

	public static PinPadFragment2 newInstance(int mode)
	{
		PinPadFragment2 newFragment = new PinPadFragment2();
		Bundle args = new Bundle();
		args.putInt(modeArgKey, mode);
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mode = getArguments().getInt(modeArgKey);
		parentFragment = findParentFragment();
	}

	@Override
	public boolean shouldRegister()
	{
		return false;
	}

	private BaseFragment findParentFragment()
	{
		// Finds, in the activity's fragment manager, the fragment whose id matches this fragment's
		// parent, so this must run nested inside a BaseFragment; without a parent,
		// getParentFragment().getId() throws.
		BaseFragment parentFragment = (BaseFragment) host.getSupportFragmentManager().findFragmentById(getParentFragment().getId());
		return parentFragment;
	}

	protected void setupAdapter()
	{
		PinPadAdapter pinPadAdapter = new PinPadAdapter(this);
		gridView.setAdapter(pinPadAdapter);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parentContainer, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_pin_pad, parentContainer, false);
	}

	@Override
	protected void bindViews(ViewGroup parentContainer)
	{

		gridView = (ResizeableGridView) parentContainer.findViewById(R.id.pin_pad_grid);
		dotsContainer = parentContainer.findViewById(R.id.pin_dots_container);
		pinPad = parentContainer.findViewById(R.id.pin_pad_container);

		pinDot1 = (ImageView) dotsContainer.findViewById(R.id.pin_dot_1);
		pinDot2 = (ImageView) dotsContainer.findViewById(R.id.pin_dot_2);
		pinDot3 = (ImageView) dotsContainer.findViewById(R.id.pin_dot_3);
		pinDot4 = (ImageView) dotsContainer.findViewById(R.id.pin_dot_4);
		pinDot5 = (ImageView) dotsContainer.findViewById(R.id.pin_dot_5);
		pinDot6 = (ImageView) dotsContainer.findViewById(R.id.pin_dot_6);
	}

	@Override
	protected void initViews()
	{
		setupAdapter();

		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Waits for the first layout that gives the grid a height, requests one more
				// layout, then removes itself; the pre-Jelly Bean branch uses the older removal
				// method name.
				if(gridView.getHeight() > 0)
				{
					gridView.requestLayout();

					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
						gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					else
						gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	@Override
	public String computeLogTag()
	{
		return logTag;
	}

	@Override
	public void onDigitPressed(int digit)
	{
		// Caps the count at six digits: starting from -1 the position reaches 5 on the sixth
		// press, after which presses are ignored until a reset.
		if(selectedPosition < pinLength - 1)
		{
			selectedPosition++;
			appendDigit(digit);

			switch(selectedPosition)
			{
				case 0:
					pinDot1.setImageResource(R.drawable.pin_dot_filled);

					break;
				case 1:
					pinDot2.setImageResource(R.drawable.pin_dot_filled);

					break;
				case 2:
					pinDot3.setImageResource(R.drawable.pin_dot_filled);

					break;
				case 3:
					pinDot4.setImageResource(R.drawable.pin_dot_filled);

					break;
				case 4:
					pinDot5.setImageResource(R.drawable.pin_dot_filled);
					break;
				case 5:
					pinDot6.setImageResource(R.drawable.pin_dot_filled);

					// last digit entered: submit the pin after a short delay
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							// Rechecking the length lets a delete within the 100 ms cancel the
							// submit, since the buffer then holds only five digits.
							if(pinBuffer.length() == pinLength)
								submitPin();


						}
					}, 100);
					break;
			}
		}
	}

	private void submitPin()
	{
		String pin = pinBuffer.toString();
		// The PIN goes to the parent with event id 0, then onFingerprintPressed empties the dots
		// and the buffer for the next entry.
		parentFragment.onEvent(pin, 0);
		onFingerprintPressed();
		pinBuffer = new StringBuilder();
	}

	private void appendDigit(int digit)
	{
		pinBuffer.append(digit);
	}

	private void removeLastDigit()
	{
		if(selectedPosition >= 0 && pinBuffer.length() > 0)
			pinBuffer.deleteCharAt(pinBuffer.length() - 1);
	}


	@Override
	public void onDeletePressed()
	{
		if(selectedPosition >= 0)
		{
			// Clears the dot at the current position before stepping back: at position 2 the third
			// dot is emptied and the position becomes 1; at -1 nothing happens.
			removeLastDigit();

			switch(selectedPosition)
			{
				case 0:
					pinDot1.setImageResource(R.drawable.pin_dot_empty);
					break;
				case 1:
					pinDot2.setImageResource(R.drawable.pin_dot_empty);
					break;
				case 2:
					pinDot3.setImageResource(R.drawable.pin_dot_empty);
					break;
				case 3:
					pinDot4.setImageResource(R.drawable.pin_dot_empty);
					break;
				case 4:
					pinDot5.setImageResource(R.drawable.pin_dot_empty);
					break;
				case 5:
					pinDot6.setImageResource(R.drawable.pin_dot_empty);
			}

			selectedPosition--;
		}
	}

	@Override
	public void onFingerprintPressed()
	{
		// Resets the position to -1, empties all dots and the digits typed.
		selectedPosition = -1;
		pinBuffer = new StringBuilder();
		pinDot1.setImageResource(R.drawable.pin_dot_empty);
		pinDot2.setImageResource(R.drawable.pin_dot_empty);
		pinDot3.setImageResource(R.drawable.pin_dot_empty);
		pinDot4.setImageResource(R.drawable.pin_dot_empty);
		pinDot5.setImageResource(R.drawable.pin_dot_empty);
		pinDot6.setImageResource(R.drawable.pin_dot_empty);
	}

	@Override
	public boolean shouldRetain()
	{
		return true;
	}
}
