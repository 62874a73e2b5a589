/*
 * One row in the user menu showing a name, a picture and a coloured sharing-state dot. The
 * constructor inflates the layout, tags the row with the user's id and picks the dot colour once
 * from the sharing flags. The name and picture are set afterwards; `setPlaceHolder` must be called
 * before `setPicture` for the placeholder to apply.
 */
package com.zenvelia.free.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.zenvelia.free.R;
import com.zenvelia.free.model.User;

/**
 * Basic generic layout used in the User Menu to
 * show one user and its sharing state
 */
public class UserMenuItem extends LinearLayout {

    private Context context;
    private TextView textView;
    private ImageView imageView;
    /**
     * Drawable resource id used while the picture loads; it stays 0 until `setPlaceHolder` is
     * called.
     */
    private int placeHolder;

    public UserMenuItem(final Context context, final User user) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.user_menu_item_layout, this);

        textView = (TextView)findViewById(R.id.textViewUserName);
        imageView = (ImageView)findViewById(R.id.imageViewUserPicture);

        // The user's id is stored as the view tag so click handlers can tell which user the row
        // stands for.
        setTag(user.getId());

        View iconState = findViewById(R.id.iconState);

        // Own and shared users get one colour; users shared by others get a read-only or a normal
        // colour; users that are not shared lose the whole dot container. `mutate` keeps each
        // recolouring local to this row.
        if(user.isOwn() && user.isShared()) {
            GradientDrawable drawable = (GradientDrawable) iconState.getBackground().mutate();
            drawable.setColor(context.getResources().getColor(R.color.user_shared_own));
        } else if(user.isShared()) {

            GradientDrawable drawable = (GradientDrawable) iconState.getBackground().mutate();
            int colorId = user.isReadonly()?R.color.user_shared_alien_readonly:R.color.user_shared_alien;
            drawable.setColor(context.getResources().getColor(colorId));
        } else {
            findViewById(R.id.iconStateContainer).setVisibility(GONE);
        }
    }



    public void setName(String name) {
        textView.setText(name);
    }

    /**
     * Ion loads the image from `picture` asynchronously as a bitmap and puts it into the row's
     * image view, showing `placeHolder` until it arrives.
     */
    public void setPicture(String picture) {
        Ion.with(context)
                .load(picture)
                .withBitmap()
                .placeholder(placeHolder)
                .intoImageView(imageView);
    }

    public void setPlaceHolder(int placeHolder) {
        this.placeHolder = placeHolder;
    }
}
