/* Stand-in for EasyRecyclerView (not served): the shortened name under which the code builds a DividerDecoration. */
package com.jude.easyrecyclerview.a;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

public class a_2 extends DividerDecoration {

    public a_2(int color, int height) {
        super(color, height);
    }
}
