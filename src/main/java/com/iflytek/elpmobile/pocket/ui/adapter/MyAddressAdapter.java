/*
 * Shows delivery addresses in one of two modes: a management mode with edit, delete and
 * set-default actions, and a select mode that marks the address matching a given delivery. In
 * management mode, clicks find their row through a tag holding the item view's hash, which
 * bindItem writes, so a row must be bound before its clicks can resolve. Deleting and setting the
 * default both go to the server through CourseApi. Only on success does the inner callback change
 * the shared mList, refresh the adapter, inform the delete listener and post a message to
 * SelectDeliveryAddressActivity.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.network.CourseApi;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.SelectDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

public class MyAddressAdapter extends VHBaseAdapter<MyAddress, MyAddressAdapter.AddressViewHolder>
        implements View.OnClickListener {

    /**
     * Fixed at construction; it decides which views bindActions hides, how bindItem fills a row
     * and how onClick looks up the holder.
     */
    private boolean selectMode = false;
    private OnAddressDeleteListener deleteListener;
    /**
     * May be null, in which case no row shows the selection mark.
     */
    private DeliveryInfo selectedDelivery;

    /**
     * When false, the last remaining address cannot be deleted; a notice is shown instead of the
     * confirmation.
     */
    private boolean canDeleteLast = true;

    public MyAddressAdapter(Context context) {
        super(context);
        setLayoutId(PocketResources.Layout.item_pocket_my_address);
    }

    public MyAddressAdapter(Context context, boolean selectMode, DeliveryInfo selectedDelivery) {
        this(context);
        this.selectMode = selectMode;
        this.selectedDelivery = selectedDelivery;
    }

    public void setDeleteListener(OnAddressDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setCanDeleteLast(boolean canDeleteLast) {
        this.canDeleteLast = canDeleteLast;
    }

    @Override
    protected void initViewHolder(AddressViewHolder holder, int postion) {
        if (this.selectMode) {
            holder.editContainer.setVisibility(View.GONE);
            holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.selectView.setVisibility(View.GONE);
            holder.editView.setOnClickListener(this);
            holder.deleteView.setOnClickListener(this);
            holder.defaultAddressView.setOnClickListener(this);
            holder.defaultLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Select mode resolves the holder from the clicked view itself; management mode looks it
        // up by the integer tag that bindItem put on the action views.
        AddressViewHolder holder;
        if (this.selectMode)
            holder = getViewHolder(v);
        else
            holder = getViewHolderByKey((Integer) v.getTag());

        // With no holder or no item at that position, the click does nothing.
        MyAddress address = (holder == null ? null : getItem(holder.getPosition()));
        if (holder != null && address != null) {
            if (PocketResources.Id.ll_edit == id) {
                MyAddressEditActivity.startEdit((Activity) getContext(), address);
            } else if (PocketResources.Id.ll_del == id) {
                confirmDelete(address);
            } else if (PocketResources.Id.ll_default_address == id && !address.isDefaultX()) {
                CourseApi.setDefaultAddress((Activity) getContext(), address.getId(),
                        new AddressRequestCallback(address, AddressRequestCallback.SET_DEFAULT_CODE));
            }
        }
    }

    /**
     * Example: with canDeleteLast false and one address left, getCount() is 1, so only the notice
     * appears and its callback does nothing. With two or more addresses, the delete request is
     * sent only after the user confirms.
     */
    private void confirmDelete(final MyAddress address) {
        if (!canDeleteLast && getCount() <= 1)
            MessageBox.showDialog(getContext(), mContext.getString(PocketResources.StringRes.str_p_can_not_delete_last_one_address), new MessageBox.Callback2() {
                @Override
                public void commandHandler() {
                }
            });
        else
            MessageBox.showConfirm(getContext(), mContext.getString(PocketResources.StringRes.str_p_sure_delte_address_txt), new MessageBox.Callback2() {
                @Override
                public void commandHandler() {
                    CourseApi.deleteAddress((Activity) getContext(), address.getId(),
                            new AddressRequestCallback(address, AddressRequestCallback.DELETE_CODE));
                }
            }, null);
    }

    @Override
    protected void bindItem(final AddressViewHolder holder, MyAddress item, int position) {
        String address = ToastUtils.formatAddress(item);

        if (this.selectMode) {
            if (item.isDefaultX()) {
                holder.defaultLabel.setVisibility(View.VISIBLE);
                // In select mode the first line of a default address is shifted right by the px105
                // dimension, while wrapped lines start at the normal margin.
                int left = getContext().getResources().getDimensionPixelOffset(PocketResources.Dimen.px105);
                SpannableStringBuilder builder = new SpannableStringBuilder(address);
                builder.setSpan(new LeadingMarginSpan.Standard(left, 0), 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.addressView.setText(builder);
            } else {
                holder.defaultLabel.setVisibility(View.GONE);
                holder.addressView.setText(address);
            }

            // A row is marked only when its id matches the selected delivery's id; with no
            // selected delivery nothing is marked.
            holder.selectView.setSelected(this.selectedDelivery != null &&
                    TextUtils.equals(item.getId(), this.selectedDelivery.getId()));
        } else {
            // the item view's hash is the key that leads a click back to its holder
            holder.defaultAddressView.setTag(holder.itemView.hashCode());
            holder.deleteView.setTag(holder.itemView.hashCode());
            holder.editView.setTag(holder.itemView.hashCode());
            holder.addressView.setText(address);
            // The default control's selected state mirrors isDefaultX, so a successful set-default
            // followed by notifyDataSetChanged moves the highlight.
            holder.defaultAddressView.setSelected(item.isDefaultX());
        }

        holder.nameView.setText(item.getReceiver());
        holder.phoneView.setText(ToastUtils.formatMobile(item.getMobile()));
    }

    static class AddressViewHolder extends VHBaseAdapter.AdapterViewHolder {

        TextView nameView;
        TextView addressView;
        TextView phoneView;
        View editContainer;
        View defaultAddressView;
        View editView;
        View deleteView;
        View splitLine;
        View selectView;
        View defaultLabel;

        public AddressViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(PocketResources.Id.txt_name);
            phoneView = (TextView) view.findViewById(PocketResources.Id.txt_phone);
            addressView = (TextView) view.findViewById(PocketResources.Id.txt_address_detail);
            editContainer = view.findViewById(PocketResources.Id.rl_edit_oper_container);
            defaultAddressView = view.findViewById(PocketResources.Id.ll_default_address);
            ((TextSelectorTextView) view.findViewById(PocketResources.Id.txt_default_address)).
                    setSelectorText(PocketResources.StringRes.str_p_set_default_address, PocketResources.StringRes.str_p_default_address);
            editView = view.findViewById(PocketResources.Id.ll_edit);
            deleteView = view.findViewById(PocketResources.Id.ll_del);
            splitLine = view.findViewById(PocketResources.Id.v_split_line);
            selectView = view.findViewById(PocketResources.Id.img_is_select);
            defaultLabel = view.findViewById(PocketResources.Id.img_default_lab);
        }
    }

    /**
     * Non-static, so it can reach the adapter's mList, deleteListener and notifyDataSetChanged. It
     * remembers the address acted on and which request it answers.
     */
    private class AddressRequestCallback implements HttpRequest.RequestCallback {

        public static final int SET_DEFAULT_CODE = 101;
        public static final int DELETE_CODE = 100;

        private MyAddress address;
        private int requestCode;

        public AddressRequestCallback(MyAddress address, int requestCode) {
            this.address = address;
            this.requestCode = requestCode;
        }

        @Override
        public void onRequestSuccess(HttpRequest request, String rawResult) {
            switch (this.requestCode) {
                case SET_DEFAULT_CODE: {
                    // Compares by reference: exactly the clicked instance becomes the default and
                    // every other entry is cleared, so at most one address in the list is marked
                    // default.
                    for (MyAddress address : mList) {
                        if (address == this.address)
                            address.setDefaultX(true);
                        else
                            address.setDefaultX(false);
                    }

                    notifyDataSetChanged();
                }
                break;

                case DELETE_CODE: {
                    // Uses List.remove(Object), which drops the first element equal to the stored
                    // address.
                    mList.remove(this.address);
                    notifyDataSetChanged();

                    if (deleteListener != null)
                        deleteListener.onDelete(address);
                }
                break;
            }

            // Runs after either successful action, so the delivery-selection screen receives the
            // same message for a delete and for a default change.
            Message msg = Message.obtain();
            msg.what = 20019;
            AppContext.getInstance().getMessageDispatcher().sendMessage(SelectDeliveryAddressActivity.class, msg);
        }

        @Override
        public void onRequestFailure(HttpRequest request, int errorNo, String errorDesc) {
            ToastUtils.showToast(getContext(), errorDesc);
        }
    }

    /**
     * Called after a successful server delete, once the item has already left the list.
     */
    public interface OnAddressDeleteListener {
        void onDelete(MyAddress address);
    }
}
