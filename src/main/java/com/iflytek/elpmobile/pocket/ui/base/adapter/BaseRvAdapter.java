/*
 * Base RecyclerView adapter that keeps rows in mList, inflates one layout per view type and builds
 * each holder by reflection through a constructor that takes a single View. The holder class is
 * holderClass if it is set. Otherwise it is the second type argument of the superclass that
 * declares BaseRvAdapter with concrete arguments. onCreateViewHolder inflates the row, constructs
 * the holder and calls initViewHolder once, and onBindViewHolder hands the item at each position
 * to the subclass's bindItem. Layouts must be registered through setLayoutId or addItemLayout
 * before the first row is created.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类：一个行布局，holder按泛型参数VH的(View)构造方法创建。
 */
public abstract class BaseRvAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    /**
     * The index in this list is the view type: after setLayoutId(a) and then addItemLayout(b),
     * type 0 inflates a and type 1 inflates b.
     */
    private final List<Integer> itemLayouts = new ArrayList<>();
    protected final List<E> mList = new ArrayList<>();
    /** holder的类，为null时取泛型参数VH */
    protected Class<?> holderClass;

    public BaseRvAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /** 唯一的行布局（viewType 0） */
    public void setLayoutId(int layoutId) {
        itemLayouts.clear();
        itemLayouts.add(layoutId);
    }

    /** 依次添加各viewType的行布局 */
    public void addItemLayout(int layoutId) {
        itemLayouts.add(layoutId);
    }

    /**
     * Elements are added into the adapter's own list, so later changes to the caller's list object
     * are not seen; null just empties the adapter.
     */
    public void setData(List<? extends E> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<E> getData() {
        return mList;
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public E getItem(int position) {
        // An out-of-range position returns null instead of throwing, so bindItem can receive a
        // null item.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected View createItemView(ViewGroup parent, int viewType) {
        // A view type that is negative or past the end falls back to layout 0; with no layout
        // registered at all, get(0) throws IndexOutOfBoundsException.
        int layout = itemLayouts.get(viewType >= 0 && viewType < itemLayouts.size() ? viewType : 0);
        return LayoutInflater.from(mContext).inflate(layout, parent, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        VH holder;
        Class<?> cls = holderClass != null ? holderClass : holderClass(getClass());
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(View.class);
            // setAccessible lets a private constructor be used; a holder with no (View)
            // constructor, such as a non-static inner class, fails here and comes out as
            // IllegalStateException.
            constructor.setAccessible(true);
            holder = (VH) constructor.newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("can't create " + cls, e);
        }
        initViewHolder(holder, viewType);
        return holder;
    }

    /**
     * Climbs from the runtime class to the first superclass declared as BaseRvAdapter<E, VH> and
     * returns the raw class of VH, e.g. Holder for class A extends BaseRvAdapter<Item,
     * Holder<Item>>. If VH is a type variable the cast throws ClassCastException, and if no such
     * declaration exists it throws IllegalStateException.
     */
    private static Class<?> holderClass(Class<?> cls) {
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == BaseRvAdapter.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[1];
                return arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : (Class<?>) arg;
            }
            cls = cls.getSuperclass();
        }
        throw new IllegalStateException("no holder type");
    }

    /** holder创建后调用一次 */
    protected void initViewHolder(VH holder, int viewType) {
    }

    protected abstract void bindItem(VH holder, E item, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindItem(holder, getItem(position), position);
    }
}
