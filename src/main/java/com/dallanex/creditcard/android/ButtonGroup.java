/*
 * Keeps IndexedCheckable views keyed by their index, sends each one's clicks to an
 * IndexClickListener bound to this group, and remembers the current index. selectButton checks the
 * chosen button and, if that button is not locked, first clears the images of all the others
 * through deselectOthers.
 */
package com.dallanex.creditcard.android;

import android.view.View;

import java.util.HashMap;

/**
 * 管理一组可选中按钮的点击事件
 */
public class ButtonGroup {

    private int currentId = -1;
    private boolean hasHistoryCard = false;
    private HashMap<Integer, IndexedCheckable> buttons = new HashMap<Integer, IndexedCheckable>();
    
    public void setCurrentId(int id) {
        currentId = id;
    }

    public void addButton(IndexedCheckable indexedCheckable) {
        if (indexedCheckable != null && indexedCheckable instanceof View) {
            int i = indexedCheckable.getIndex();
            ((View) indexedCheckable).setOnClickListener(new IndexClickListener(this, i));
            // With a repeated index the first button stays in the map, yet the later view still
            // gets a click listener.
            if (!buttons.containsKey(i)) {
                buttons.put(i, indexedCheckable);
            }
        }
    }

    public void setHasHistoryCard(boolean hasHasHistoryCard) {
        hasHistoryCard = hasHasHistoryCard;
    }

    public void selectButton(int id) {
        Logger.log("currentId" + currentId + "" + id + "是否有历史卡" + hasHistoryCard);

        // Selecting the current id again does nothing, except for id 7 while hasHistoryCard is
        // set: there the selected flag is reset and the button is checked again.
        if (currentId == id && hasHistoryCard && id == 7) {
            ((SelectableButton) buttons.get(currentId)).setSelectedState(false);
            buttons.get(currentId).setChecked(true);
        } else if (currentId != id) {
            if (!((SelectableButton) buttons.get(id)).locked) {
                deselectOthers(id);
            }
            currentId = id;
            buttons.get(currentId).setChecked(true);
        }
    }

    public void deselectOthers(int id) {
        // Looks buttons up by the numbers 0 to size-1 and casts each one, so buttons must be
        // SelectableButtons indexed contiguously from zero.
        for (int i = 0; i < buttons.size(); i++) {
            if (i != id) {
                ((SelectableButton) buttons.get(i)).setImageDrawable(null);
            }
        }
    }
}
