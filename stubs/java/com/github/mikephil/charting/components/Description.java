/*
 * Stand-in for MPAndroidChart's chart description (not served here). See README.md.
 */
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
