/*
 * Forwards every click on its view to the owning ShareActivity's submit method.
 */
package com.zenvelia.free;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final ShareActivity activity;

    ShareClickListener (ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.submit();
    }
}
