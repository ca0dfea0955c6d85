/*
 * Quote span whose leading margin is the drawn width of the text's first four characters, measured
 * once with the given TextView's paint and used for every line.
 */
package com.melvodex.postlib.view;

import android.text.style.QuoteSpan;
import android.widget.TextView;

public class IndentQuoteSpan extends QuoteSpan {

    private int leadingMargin ;// 引用块前端的距离

    public IndentQuoteSpan(int color, TextView textView,CharSequence charSequence) {
        super(color);
        //get lead margin
        CharSequence four;
        // Text of four characters or fewer is measured as the placeholder "ABCD" instead.
        if (charSequence.length() > 4)
            four = charSequence.subSequence(0, 4);
        else
            four = "ABCD";
        leadingMargin = (int) textView.getPaint().measureText(four, 0, four.length());
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return leadingMargin;
    }
}
