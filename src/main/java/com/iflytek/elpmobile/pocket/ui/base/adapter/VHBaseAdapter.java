/*
 * ListView adapter base that pairs each row view with a holder object, which is created once per
 * row view and reused on later getView calls. Holders are looked up in viewHolders by the row
 * view's hashCode. A missing holder, or one of another view type, leads to inflating that type's
 * layout, building the holder by reflection in createViewHolder, registering it and calling
 * initViewHolder. Every getView then records the position and calls bindItem. getViewHolder maps
 * any view inside a row, such as a clicked child, back to that row's holder.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 带ViewHolder的列表适配器：每种viewType一个行布局，holder创建时调用initViewHolder，每次显示调用bindItem。
 * 子类不覆盖createViewHolder时，按泛型参数VH的(View)构造方法创建holder。
 */
public abstract class VHBaseAdapter<E, VH extends VHBaseAdapter.AdapterViewHolder> extends BaseListAdapter<E> {

    /**
     * The list index is the view type. Types at or past the end use index 0, so at least one
     * layout must be set.
     */
    private final List<Integer> itemLayouts = new ArrayList<>();
    /** 已创建的holder，键为行视图的hashCode */
    protected final SparseArray<VH> viewHolders = new SparseArray<>();
    /** holder的类，为null时取泛型参数VH */
    protected Class<?> holderClass;

    public VHBaseAdapter(Context context) {
        super(context);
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

    protected View inflateItemView(ViewGroup parent, int viewType) {
        int layout = itemLayouts.get(viewType < itemLayouts.size() ? viewType : 0);
        return LayoutInflater.from(getContext()).inflate(layout, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected VH createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItemView(parent, viewType);
        // The holder class comes from holderClass or from the declared VH argument, and it needs a
        // constructor that takes exactly one View.
        Class<?> cls = holderClass != null ? holderClass : holderClass(getClass());
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (VH) constructor.newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("can't create " + cls, e);
        }
    }

    /**
     * An unresolvable VH, such as a type variable or a class with no matching superclass, falls
     * back to AdapterViewHolder instead of throwing. The loop keeps climbing past a VHBaseAdapter
     * declaration whose argument is neither a Class nor a ParameterizedType.
     */
    private static Class<?> holderClass(Class<?> cls) {
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == VHBaseAdapter.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[1];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            cls = cls.getSuperclass();
        }
        return AdapterViewHolder.class;
    }

    /** holder创建后调用一次，用于设置监听 */
    protected void initViewHolder(VH holder, int viewType) {
    }

    protected abstract void bindItem(VH holder, E item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // convertView is the recycled row from ListView, and its holder is found through the row's
        // hashCode.
        VH holder = convertView == null ? null : viewHolders.get(convertView.hashCode());
        // A holder made for another view type is not reused; a fresh row view is built and
        // convertView is dropped.
        if (holder == null || holder.viewType != viewType) {
            holder = createViewHolder(parent, viewType);
            holder.viewType = viewType;
            // The key is the new itemView, which is the view returned below, so the next recycle
            // of this row finds this holder.
            viewHolders.put(holder.itemView.hashCode(), holder);
            initViewHolder(holder, viewType);
        }
        // position is set again on every bind, so getPosition reports the row this holder last
        // showed.
        holder.position = position;
        bindItem(holder, getItem(position), position);
        return holder.itemView;
    }

    /** 按行视图的hashCode找holder */
    public VH getViewHolderByKey(int key) {
        return viewHolders.get(key);
    }

    /** 找到包含该视图的行的holder */
    public VH getViewHolder(View view) {
        // Climbs through the parents of the given view. The itemView identity check skips a holder
        // whose key matches only through an equal hashCode, and null is returned once no parent
        // View is left.
        View v = view;
        while (v != null) {
            VH holder = viewHolders.get(v.hashCode());
            if (holder != null && holder.itemView == v) {
                return holder;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return null;
    }

    public static class AdapterViewHolder {
        public final View itemView;
        /**
         * rootView is the same object as itemView.
         */
        public final View rootView;
        int position = -1;
        int viewType = -1;

        public AdapterViewHolder(View itemView) {
            this.itemView = itemView;
            this.rootView = itemView;
        }

        /** 最近一次绑定的位置 */
        public int getPosition() {
            return position;
        }
    }
}
