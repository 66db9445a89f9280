/*
 * Supplies the grid of book names for one press, drawing the selected book with one text colour
 * and background and the others with another. The caller passes the book list and its press index
 * through setBooks, which repaints the grid. Tapping a book marks it as the only selected entry in
 * that list, repaints, and posts a BookSelectedEvent with the press index and book position on the
 * default EventBus. The selected flag is stored on the book objects themselves, so it stays with
 * the list the caller owns and is still there on the next setBooks with the same list.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.AppResources;
import com.iflytek.app_student.modules.study_situation.event.BookSelectedEvent;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 书的适配器
 */
public class BookAdapter extends BaseAdapter {

    private List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> books;
    private Context context;
    /**
     * Index of the press these books belong to. It is only forwarded in BookSelectedEvent and is
     * never used for drawing.
     */
    private int pressIndex;

    public BookAdapter(Context context) {
        this.context = context;
    }

    public void setBooks(List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> books, int pressIndex) {
        this.books = books;
        this.pressIndex = pressIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setBooks or passed in by the caller, shows as an empty grid.
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    public StudentBookListResponse.ResultBean.PressListBean.BookListBean getBook(int position) {
        // Needs setBooks to have supplied a non-null list first.
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View item, ViewGroup parent) {
        final BookViewHolder bookViewHolder;
        if (item == null) {
            bookViewHolder = new BookViewHolder();
            item = LayoutInflater.from(context).inflate(AppResources.layout.stu_view_book_item, parent, false);
            item.setTag(bookViewHolder);
        } else {
            bookViewHolder = (BookViewHolder) item.getTag();
        }
        // The TextView is looked up on every bind, for new and reused rows alike, so the holder
        // only carries it between binds.
        bookViewHolder.tvBook= (TextView) item.findViewById(AppResources.id.tv_press);
        // An empty or missing name leaves the text as it was.
        if (books.get(position) != null && !TextUtils.isEmpty(books.get(position).getName())) {
            bookViewHolder.tvBook.setText(books.get(position).getName());
        }

        // Both branches set text colour and background, so a reused row never keeps the other
        // row's selection look.
        if (books.get(position).isSelectedBook()) {
            bookViewHolder.tvBook.setTextColor(Color.parseColor("#FFFFFFFF"));
            bookViewHolder.tvBook.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_book_selected_bg));
        } else {
            bookViewHolder.tvBook.setTextColor(Color.parseColor("#FF57595D"));
            bookViewHolder.tvBook.setBackground(ContextCompat.getDrawable(context, AppResources.BackgroundResources.stu_book_unseleted_bg));
        }

        bookViewHolder.tvBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection flags are updated before the event is posted, so any listener sees
                // the list already changed.
                selectBook(position);
                EventBus.getDefault().post(new BookSelectedEvent(pressIndex, position));
            }
        });
        return item;
    }

    /**
     * 选中书
     *
     * @param position 书的位置
     */
    private void selectBook(final int position) {
        // Single selection: only the tapped index ends true. For example, tapping 2 in a list of 4
        // gives false, false, true, false.
        for (int i = 0; i < books.size(); i++) {
            if (i == position) {
                books.get(i).setSelectedBook(true);
            } else {
                books.get(i).setSelectedBook(false);
            }
        }

        notifyDataSetChanged();
    }

    class BookViewHolder {
        private TextView tvBook;
    }
}
