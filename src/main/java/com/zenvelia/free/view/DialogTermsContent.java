package com.zenvelia.free.view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelia.free.R;

/**
 * The body of the terms dialog: the terms text, then the given markup (the privacy policy link) as
 * a link that opens when tapped.
 */
public class DialogTermsContent extends LinearLayout {

    public DialogTermsContent(Context context, String html) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dialog_terms_content, this);
        TextView link = (TextView) findViewById(R.id.textViewTermsLink);
        link.setText(Html.fromHtml(html));
        link.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
