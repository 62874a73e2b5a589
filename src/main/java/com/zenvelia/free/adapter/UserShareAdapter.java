/*
 * Lists UserShare entries, each row showing the sharer's mail, a colored permission indicator, and
 * delete and edit buttons. getView reuses rows through a holder stored in the view tag, binds the
 * item at the position, and sends button clicks to the InteractionListener set by
 * setInteractionListener. The click handlers call that listener directly, so it must be set before
 * a button is tapped.
 */
package com.zenvelia.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvelia.free.R;
import com.zenvelia.free.model.UserShare;

import java.util.List;

public class UserShareAdapter extends ArrayAdapter<UserShare>  {

    /**
     * The same list object the superclass was given, so items added through the ArrayAdapter
     * methods show up here as well.
     */
    private List<UserShare> items;

    private int resourceId;
    private Context context;
    private InteractionListener interactionListener;

    /**
     * context must be an Activity, because getView casts it to get its layout inflater.
     */
    public UserShareAdapter(Context context, int resourceId, List<UserShare> items) {
        super(context, resourceId, items);
        this.items = items;
        this.context = context;
        this.resourceId = resourceId;
    }

    public interface InteractionListener
    {
        void onDelete(UserShare userShare);
        void onEdit(UserShare userShare);
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CustomHolder holder = null;

        // On a row's first use, the layout is inflated and its child views are cached in a holder
        // stored as the tag. Recycled rows read that holder back instead of looking the views up
        // again.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(resourceId, parent, false);

            holder = new CustomHolder();
            holder.sharerEmail = (TextView) convertView.findViewById(R.id.textViewSharerEmail);
            holder.sharePermissionIndicator = convertView.findViewById(R.id.sharePermissionIndicator);

            holder.buttonDelete = convertView.findViewById(R.id.buttonDelete);
            holder.buttonEdit = convertView.findViewById(R.id.buttonEdit);

            convertView.setTag(holder);
        } else {
            holder = (CustomHolder) convertView.getTag();
        }

        final UserShare item = items.get(position);

        setPermissionIndicator(item, holder.sharePermissionIndicator);
        holder.sharerEmail.setText(item.getSharerMail());

        // The listeners are replaced on every bind and capture the final item, so a recycled row
        // acts on the share it shows now.
        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onDelete(item);
            }
        });

        holder.buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onEdit(item);
            }
        });

        return convertView;
    }

    /**
     * Read-only shares get one color resource and all others get the second. The indicator's
     * background must be a GradientDrawable, or the cast throws a ClassCastException.
     */
    private void setPermissionIndicator(UserShare item, View indicator) {
        int colorId = item.isReadonly()? R.color.user_shared_alien_readonly : R.color.user_shared_alien;

        ((GradientDrawable)indicator.getBackground()).setColor(context.getResources().getColor(colorId));
    }

    @Override
    public boolean isEmpty() {
        // Also treats a null list as empty.
        return items == null || items.isEmpty();
    }

    private static class CustomHolder {
        private TextView sharerEmail;
        private View sharePermissionIndicator;
        private View buttonDelete;
        private View buttonEdit;
    }
}
