package com.zenvelia.free;

import android.content.Intent;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.zenvelia.free.adapter.UserShareAdapter;
import com.zenvelia.free.model.UserShare;

class UserSharesActivity$1 implements UserShareAdapter.InteractionListener {
  final UserSharesActivity this$0;

  UserSharesActivity$1(UserSharesActivity activity) {
    this$0 = activity;
  }

  @Override
  public void onEdit(UserShare share) {
    Intent intent = new Intent(this.this$0, ShareActivity.class);
    // selectedUser must be set before an edit fires, or getId() throws.
    intent.putExtra("user_id", this.this$0.selectedUser.getId());
    Gson gson = this.this$0.gson;
    String json;
    if (!(gson instanceof Gson)) {
      json = gson.toJson(share);
    } else {
      json = GsonInstrumentation.toJson((Gson) gson, share);
    }
    // The share travels to ShareActivity as a JSON string next to the user id.
    intent.putExtra("user_share", json);
    this.this$0.startActivity(intent);
  }

  @Override
  public void onDelete(UserShare share) {
    // Nothing is deleted here; removal waits on the confirmation dialog.
    this.this$0.showConfirmationDialog(share);
  }
}
