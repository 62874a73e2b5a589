package com.zenvelia.free.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;

import javax.inject.Inject;

/**
 * View holder of a component to be shown at the end of a list.
 */
public class ViewHolderSyncFooter extends RecyclerView.ViewHolder {

    @Inject
    Bus bus;
    private RelativeLayout layoutMoreSideEffects;

    /**
     * Injection runs first so that bus is set before any click can post on it.
     */
    public ViewHolderSyncFooter(View itemView) {
        super(itemView);
        VaxApp.getInstance().getObjectGraph().inject(this);

        // Set more side effects view
        layoutMoreSideEffects = (RelativeLayout) itemView.findViewById(R.id.layoutMoreSideEffects);
        // After one click the layout stays unclickable; only code holding the view from
        // getLayoutMoreSideEffects can make it clickable again.
        layoutMoreSideEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disable clicks immediately, to prevent this from happening more than once
                layoutMoreSideEffects.setClickable(false);
                // Notify that this element was clicked
                bus.post(new UnknownSideEffectsEvent());
            }
        });
    }

    public RelativeLayout getLayoutMoreSideEffects() {
        return layoutMoreSideEffects;
    }

    /**
     * Event notifying that the user wants to see unknown side effects.
     */
    public class UnknownSideEffectsEvent {
    }
}
