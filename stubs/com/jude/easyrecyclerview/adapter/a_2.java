/* Stand-in for EasyRecyclerView (not served): the shortened name under which the code extends BaseViewHolder. */
package com.jude.easyrecyclerview.adapter;

import android.view.View;

public abstract class a_2<M> extends BaseViewHolder<M> {

    public a_2(View itemView) {
        super(itemView);
    }
}
