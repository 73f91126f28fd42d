// Stand-in for the BottomBar library (com.roughike.bottombar), which no registry here serves.
// Written from the app's calls only: a small working bar whose tabs come from an XML resource.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs built from the XML resource named by the layout attribute bb_tabXmlResource:
 * <pre>
 * &lt;tabs&gt;
 *     &lt;tab id="@+id/..." title="..." icon="@drawable/..."/&gt;
 * &lt;/tabs&gt;
 * </pre>
 * (title may also be a string resource; icon is optional). The first tab starts selected.
 * Clicking a tab, selectTabAtPosition or selectTabWithId selects it, and when the selection
 * changes the OnTabSelectListener gets the tab's id.
 */
public class BottomBar extends LinearLayout {

    private static final String ATTR_TAB_XML_RESOURCE = "bb_tabXmlResource";
    private static final String STATE_SUPER = "bottomBarSuperState";
    private static final String STATE_POSITION = "bottomBarCurrentPosition";

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private OnTabSelectListener onTabSelectListener;
    private int currentPosition = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        int tabXmlResource = 0;
        if (attrs != null) {
            for (int index = 0; index < attrs.getAttributeCount(); index++) {
                if (ATTR_TAB_XML_RESOURCE.equals(attrs.getAttributeName(index))) {
                    tabXmlResource = attrs.getAttributeResourceValue(index, 0);
                }
            }
        }
        if (tabXmlResource != 0) {
            buildTabs(tabXmlResource);
        }
    }

    private void buildTabs(int tabXmlResource) {
        XmlResourceParser parser = getResources().getXml(tabXmlResource);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the bottom bar tabs", e);
        } finally {
            parser.close();
        }
        if (!tabs.isEmpty()) {
            updateSelection(0);
        }
    }

    private void addTab(XmlResourceParser parser) {
        int id = View.NO_ID;
        CharSequence title = null;
        int icon = 0;
        for (int index = 0; index < parser.getAttributeCount(); index++) {
            String name = parser.getAttributeName(index);
            if ("id".equals(name)) {
                id = parser.getAttributeResourceValue(index, View.NO_ID);
            } else if ("title".equals(name)) {
                int titleResource = parser.getAttributeResourceValue(index, 0);
                title = titleResource != 0 ? getContext().getText(titleResource) : parser.getAttributeValue(index);
            } else if ("icon".equals(name)) {
                icon = parser.getAttributeResourceValue(index, 0);
            }
        }

        final BottomBarTab tab = new BottomBarTab(getContext());
        tab.setId(id);
        tab.setTitle(title);
        if (icon != 0) {
            tab.setIcon(ContextCompat.getDrawable(getContext(), icon));
        }
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position);
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Sets the listener; with shouldFireInitially it is told the currently selected tab at once.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        this.onTabSelectListener = listener;
        if (shouldFireInitially && listener != null && currentPosition >= 0) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("No tab at position " + position + " of " + tabs.size());
        }
        selectAndNotify(position);
    }

    public void selectTabWithId(@IdRes int tabId) {
        int position = positionOf(tabId);
        if (position < 0) {
            throw new IllegalArgumentException("No tab with id " + tabId);
        }
        selectAndNotify(position);
    }

    /**
     * The tab with the given id, or null when there is none.
     */
    public BottomBarTab getTabWithId(@IdRes int tabId) {
        int position = positionOf(tabId);
        return position < 0 ? null : tabs.get(position);
    }

    private int positionOf(int tabId) {
        for (int position = 0; position < tabs.size(); position++) {
            if (tabs.get(position).getId() == tabId) return position;
        }
        return -1;
    }

    private void selectAndNotify(int position) {
        int previous = currentPosition;
        updateSelection(position);
        if (previous != position && onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    private void updateSelection(int position) {
        currentPosition = position;
        for (int index = 0; index < tabs.size(); index++) {
            tabs.get(index).setActive(index == position);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putInt(STATE_POSITION, currentPosition);
        return state;
    }

    /**
     * Takes back a state saved by onSaveInstanceState: the saved tab is selected again (the
     * listener is told when that changes the selection). Any other state, null included, goes to
     * the view as usual.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
            int position = bundle.getInt(STATE_POSITION, -1);
            if (position >= 0 && position < tabs.size()) {
                selectAndNotify(position);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
