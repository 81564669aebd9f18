/* Stand-in for the pattern-lock library, which is not served here: a small working 3x3 pattern view. */
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {
    /** Each dot as its place in the grid, 0 to 8 row by row, in the order drawn. */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder text = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            text.append(dot.getRow() * 3 + dot.getColumn());
        }
        return text.toString();
    }
}
