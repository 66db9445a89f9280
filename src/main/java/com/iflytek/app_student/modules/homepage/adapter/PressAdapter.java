/*
 * Shows a list of presses, each a header row that expands into a grid of that press's books. Every
 * inflated row creates its own BookAdapter and keeps it when the row is reused; getView hands it
 * the press's book list and the press position. Whether a grid is expanded depends only on the
 * pressSelected flag on each press object. Header taps change those flags, through selectPress or
 * by clearing them all, and then repaint. selectedPosition remembers the last header tapped, so
 * repeated taps on it toggle between collapsed and expanded, while tapping a different header
 * expands that one alone.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;

import java.util.List;

/**
 * 出版社的适配器
 */
public class PressAdapter extends BaseAdapter {

    private List<StudentBookListResponse.ResultBean.PressListBean> presses;
    private Context context;
    /**
     * The last header tapped, with -1 meaning none yet, so the first tap always takes the branch
     * for a different item.
     */
    private int selectedPosition = -1;

    public PressAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置出版社的列表
     *
     * @param presses 出版社的列表
     */
    public void setPresses(List<StudentBookListResponse.ResultBean.PressListBean> presses) {
        this.presses = presses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setPresses, gives zero rows.
        return presses == null ? 0 : presses.size();
    }

    @Override
    public Object getItem(int position) {
        return getPress(position);
    }

    public StudentBookListResponse.ResultBean.PressListBean getPress(int position) {
        return presses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View item, ViewGroup parent) {
        final PressViewHolder pressViewHolder;
        if (item == null) {
            pressViewHolder = new PressViewHolder();
            item = LayoutInflater.from(context).inflate(AppResources.layout.stu_view_press_item, parent, false);
            pressViewHolder.tvPress = (TextView) item.findViewById(AppResources.id.tv_press);
            pressViewHolder.rl_press = (RelativeLayout) item.findViewById(AppResources.id.rl_press);
            pressViewHolder.iv_expand_collapse = (ImageView) item.findViewById(AppResources.id.iv_expand_collapse);
            pressViewHolder.gv_book = (QuestionGridView) item.findViewById(AppResources.id.gv_book);
            item.setTag(pressViewHolder);
            // Created once per inflated row. A reused row keeps its adapter, and only its data is
            // replaced below.
            pressViewHolder.adapter = new BookAdapter(context);
            pressViewHolder.gv_book.setAdapter(pressViewHolder.adapter);
        } else {
            pressViewHolder = (PressViewHolder) item.getTag();
        }

        // Passing position lets the book grid report which press a tapped book belongs to.
        pressViewHolder.adapter.setBooks(presses.get(position).getBookList(), position);

        if (presses.get(position) != null && !TextUtils.isEmpty(presses.get(position).getPressName())) {
            pressViewHolder.tvPress.setText(presses.get(position).getPressName());
        }

        // Collapsed rows hide the grid with GONE so it takes up no space.
        if (presses.get(position).isPressSelected()) {
            pressViewHolder.iv_expand_collapse.setImageResource(AppResources.Drawable2.stu_ic_press_collapse);
            pressViewHolder.gv_book.setVisibility(View.VISIBLE);
        } else {
            pressViewHolder.iv_expand_collapse.setImageResource(AppResources.Drawable2.stu_ic_press_expand);
            pressViewHolder.gv_book.setVisibility(View.GONE);
        }

        final PressViewHolder holder = pressViewHolder;
        pressViewHolder.rl_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For repeated taps on the same header, the selected state of rl_press records
                // whether the last tap collapsed it. Tapping press 1 first expands it and clears
                // the state. Tapping it again sets the state and collapses all presses. A third
                // tap clears the state and expands press 1 again.
                if (selectedPosition == position) {
                    if (holder.rl_press.isSelected()) {
                        // 处于点击状态
                        holder.rl_press.setSelected(false);
                        selectPress(position);
                    } else {
                        // 没有点击状态
                        holder.rl_press.setSelected(true);
                        // Clears every press, so all grids collapse and none stays expanded.
                        for (int i = 0; i < presses.size(); i++) {
                            presses.get(i).setPressSelected(false);
                        }
                        notifyDataSetChanged();
                    }
                } else {
                    selectedPosition = position;
                    holder.rl_press.setSelected(false);
                    // 点击另一项
                    selectPress(position);
                }
            }
        });
        return item;
    }

    /**
     * 选中出版社
     *
     * @param position 出版社位置
     */
    private void selectPress(final int position) {
        // Only the given press ends expanded and all others collapse; the repaint then shows or
        // hides each grid.
        for (int i = 0; i < presses.size(); i++) {
            if (i == position) {
                presses.get(i).setPressSelected(true);
            } else {
                presses.get(i).setPressSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views and its book adapter, which live as long as the row view.
     */
    class PressViewHolder {
        private TextView tvPress;
        private RelativeLayout rl_press;
        private ImageView iv_expand_collapse;
        private QuestionGridView gv_book;
        private BookAdapter adapter;
    }
}
