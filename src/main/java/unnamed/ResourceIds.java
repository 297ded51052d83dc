package unnamed;

/**
 * Attribute arrays of the custom views in pt.inm.bancomais.views. The views read the values by
 * index, so each array keeps the order of its declare-styleable in res/values/attrs.xml.
 */
public class ResourceIds {

    public static class Styleable {
        public static final int[] RobotoTextStyle = R.styleable.RobotoTextStyle;
        public static final int[] CircleLayout = R.styleable.CircleLayout;
        public static final int[] TriangleView = R.styleable.TriangleView;
        public static final int[] ResizeableGridViewAttributes = R.styleable.ResizeableGridViewAttributes;
    }
}
