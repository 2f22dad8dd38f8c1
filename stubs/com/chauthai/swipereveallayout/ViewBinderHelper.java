// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (SwipeRevealLayout library), which
// no registry serves here. Only the members the app calls: it keeps each row's open state by the
// id its adapter binds, so recycled rows show the right state and the state survives saveStates /
// restoreStates; with setOpenOnlyOne(true), opening a row closes the others.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {

    private static final String BUNDLE_OPENED_IDS = "ViewBinderHelper_openedIds";

    private final Set<String> openedIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout swipeLayout, final String id) {
        // A recycled layout no longer shows the row it was bound to before.
        layouts.values().remove(swipeLayout);
        layouts.put(id, swipeLayout);
        swipeLayout.setOpened(openedIds.contains(id), false);
        swipeLayout.setOnStateChangeListener(new SwipeRevealLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout layout, boolean opened) {
                if (!opened) {
                    openedIds.remove(id);
                    return;
                }
                if (openOnlyOne) {
                    for (String otherId : new ArrayList<>(openedIds)) {
                        SwipeRevealLayout other = layouts.get(otherId);
                        if (other != null && other != layout) {
                            other.setOpened(false, true);
                        }
                    }
                    openedIds.clear();
                }
                openedIds.add(id);
            }
        });
    }

    public void saveStates(Bundle outState) {
        outState.putStringArrayList(BUNDLE_OPENED_IDS, new ArrayList<>(openedIds));
    }

    public void restoreStates(Bundle inState) {
        if (inState != null && inState.containsKey(BUNDLE_OPENED_IDS)) {
            openedIds.clear();
            openedIds.addAll(inState.getStringArrayList(BUNDLE_OPENED_IDS));
        }
    }
}
