/*
 * Stand-in for MPAndroidChart's percent value formatter (not served here). See README.md.
 */
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
