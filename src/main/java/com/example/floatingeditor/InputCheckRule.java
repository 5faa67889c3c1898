/*
 * Serializable length and pattern limits for input text, with the warning text held as a
 * resource-style int.
 */
package com.example.floatingeditor;

import java.io.Serializable;

public class InputCheckRule implements Serializable {
    int maxLength;

    int minLength;
    /**
     * 正则校验规则
     */
    String regxRule;

    /**
     * 警告文案
     */
    int regxWarn;

    public InputCheckRule(int maxLength, int minLength) {
        this(maxLength,minLength,null,0);
    }

    public InputCheckRule(int maxLength, int minLength, String regxRule, int regxWarn) {
        // Rejects inverted or negative bounds: (3, 5) throws, while (5, 5) fixes the length at
        // exactly five.
        if (maxLength < minLength || minLength < 0) {
            throw new IllegalStateException("maxLength < minLength or minLength < 0");
        }
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.regxRule = regxRule;
        this.regxWarn = regxWarn;
    }
}
