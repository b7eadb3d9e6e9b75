/*
 * Wraps three mutable boolean flags in one serializable object, so code can share and update them
 * through a single reference.
 */
package com.sollenix.salvia.entity;

import java.io.Serializable;

public class BooleanHolder implements Serializable {
    private boolean interupt;
    private boolean canInter;
    private boolean value;

    public BooleanHolder() {
        this(false);
    }

    /**
     * Sets canInter to false explicitly; interupt gets no assignment and so also starts false,
     * leaving only value taken from the argument.
     */
    public BooleanHolder(boolean value) {
        this.canInter = false;
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }

    public boolean isCanInter() {
        return this.canInter;
    }

    public boolean isInterupt() {
        return this.interupt;
    }

    public void setCanInter(boolean canInter) {
        this.canInter = canInter;
    }

    public void setInterupt(boolean interupt) {
        this.interupt = interupt;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
