/*
 * ListView subclass that holds one SelectionListener, set and read through its accessors; its
 * three constructors match ListView's, and item-click registration goes unchanged to ListView.
 */
package pt.inm.expandanimlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.SelectionListener;

/**
 * ListView that keeps a listener for item and sub-item clicks.
 */
public class ExpandableAnimListView extends ListView {

    /**
     * Null until setOnItemAndSubItemClickListener runs; the getter returns whatever was last set,
     * null included.
     */
    private SelectionListener onItemAndSubItemClickListener;

    public ExpandableAnimListView(Context context) {
        super(context);
    }

    public ExpandableAnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableAnimListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelectionListener getOnItemAndSubItemClickListener() {
        return onItemAndSubItemClickListener;
    }

    public void setOnItemAndSubItemClickListener(SelectionListener onItemAndSubItemClickListener) {
        this.onItemAndSubItemClickListener = onItemAndSubItemClickListener;
    }

    /**
     * Passes the listener straight to ListView; the SelectionListener field is kept apart and not
     * linked to it here.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }
}
