/*
 * Turns a server line entry into a view by picking a renderer from a static map keyed by the
 * entry's LineType, filled once when the class loads.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

import pt.inm.banka.webrequests.entities.responses.generic.LineResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineType;

public class LineViewFactory2
{
	private static final String TAG = LineViewFactory2.class.getSimpleName();
	private static final HashMap<LineType, LineViewFactory> viewFactories = new HashMap<>();

	static
	{
		viewFactories.put(LineType.NAME_VALUE, new LabelValueLineRenderer());
		viewFactories.put(LineType.AMOUNT, new AmountLineRenderer());
		viewFactories.put(LineType.DATE, new DateLineRenderer());
		viewFactories.put(LineType.DECIMAL_NUMBER, new NumberLineRenderer());
		viewFactories.put(LineType.NUMBER, new IntegerLineRenderer());
		viewFactories.put(LineType.PHONE_NUMBER, new PhoneLineRenderer());
		viewFactories.put(LineType.HEADER, new HeaderValueLineRenderer());
	}

	public static View createView(BaseScreen activity, LineResponseData lineResponseData)
	{
		View view = null;

		// A null entry or a null line type is logged and yields a null view, so callers must
		// handle null.
		if(lineResponseData == null)
			Logger.log(TAG, "createViewTo() lineResponseDate is null");
		else
		{
			LineType lineType = lineResponseData.getLineType();

			if(lineType == null)
				Logger.log(TAG, "lineType is null");
			else
			{
				LineViewFactory lineViewFactory = viewFactories.get(lineType);

				// unknown line types fall back to the name/value renderer
				if(lineViewFactory == null)
					lineViewFactory = viewFactories.get(LineType.NAME_VALUE);

				// Each renderer instance is shared by every call, since the map holds one per
				// type.
				view = lineViewFactory.createLineView(activity, lineResponseData);
			}
		}

		return view;
	}

}
