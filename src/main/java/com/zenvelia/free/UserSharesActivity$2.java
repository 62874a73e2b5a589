package com.zenvelia.free;

import android.content.Intent;
import android.view.View;

class UserSharesActivity$2 implements View.OnClickListener {
  final UserSharesActivity this$0;

  UserSharesActivity$2(UserSharesActivity activity) {
    this$0 = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.this$0, ShareActivity.class);
    // Only the user id is sent, and no "user_share" extra, unlike onEdit.
    intent.putExtra("user_id", this.this$0.selectedUser.getId());
    this.this$0.startActivity(intent);
  }
}
