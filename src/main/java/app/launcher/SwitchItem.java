/*
 * Holds the possible states of one toggle and which one is current, flipping only between states 0
 * and 1. The states are kept both in construction order and in a map keyed by state value; a
 * pressed flag lets SwitchController ignore clicks while one is being handled.
 */
package app.launcher;

import android.util.SparseArray;

public class SwitchItem extends IconItem {
    public final int type;
    private int index;
    private boolean active = true;
    GestureIconView iconView;
    private SwitchState[] states;
    private SparseArray<SwitchState> stateMap;
    private SwitchState current;
    private boolean pressed;

    /**
     * A later state with the same value replaces the earlier one in stateMap, but both stay in the
     * array.
     */
    SwitchItem(int type, SwitchState... stateArr) {
        this.type = type;
        this.stateMap = new SparseArray<>();
        if (stateArr != null) {
            int length = stateArr.length;
            if (length > 0) {
                this.states = new SwitchState[length];
                //add stateArr
                System.arraycopy(stateArr, 0, this.states, 0, length);
                for (SwitchState state : stateArr) {
                    //add state
                    this.stateMap.put(state.state, state);
                }
            }
        }
    }

    boolean resetCounts() {
        return pressed;
    }

    void release() {
        pressed = false;
    }

    void press() {
        pressed = true;
    }

    public SwitchState getCurrentState() {
        return current;
    }

    /**
     * Returns the opposite of current without changing it: 1 gives 0, 0 gives 1, and any other
     * value, such as 2, returns current itself.
     */
    public SwitchState nextState() {
        hasBothStates();
        SwitchState switchState = current;
        if (current.state == 1) {
            switchState = this.stateMap.get(0);
        } else if (current.state == 0) {
            switchState = this.stateMap.get(1);
        }
        return switchState;
    }

    /**
     * Returns the first state in construction order with this value, or null if there is none.
     */
    SwitchState updateFlat(int state) {
        int pos = 0;
        while (true) {
            SwitchState[] stateArr = this.states;
            if (pos >= stateArr.length) {
                return null;
            }
            if (stateArr[pos].state == state) {
                return this.states[pos];
            }
            pos++;
        }
    }

    /**
     * Same mapping as nextState, but stores the result; an item in state 2 stays there.
     */
    void advance() {
        hasBothStates();
        if (current.state == 1) {
            current = stateMap.get(0);
        } else if (current.state == 0) {
            current = stateMap.get(1);
        }
    }

    private boolean hasBothStates() {
        boolean hasOff = false;
        boolean hasOn = false;
        for (SwitchState state : this.states) {
            if (!hasOn) {
                if (state.state == 1) {
                    hasOn = true;
                }
            }
            if (!hasOff) {
                if (state.state == 0) {
                    hasOff = true;
                }
            }
        }
        return hasOn && hasOff;
    }

    /**
     * Scans every state; a value not present leaves current and index unchanged, and duplicates
     * leave index at the last match.
     */
    public void setState(int state) {
        int i = 0;
        while (true) {
            SwitchState[] stateArr = states;
            if (i < stateArr.length) {
                if (stateArr[i].state == state) {
                    index = i;
                    current = stateMap.get(state);
                }
                i++;
            } else {
                return;
            }
        }
    }
}
