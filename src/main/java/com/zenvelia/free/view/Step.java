/*
 * One indicator in a step sequence whose inner `expandableView` is shown to mark it as current and
 * hidden otherwise. `highlight` and `contract` switch the state, with or without the `expand` and
 * `contract` animations. `NavigationIndicator` calls them in pairs when the current step changes.
 */
package com.zenvelia.free.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.zenvelia.free.R;

public class Step extends RelativeLayout {

    /**
     * Kept so the animations can be loaded later, outside the constructor.
     */
    private Context context;

    public Step(Context context) {
        this(context, null);
    }

    public Step(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Step(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Initialises this step view
     *
     * @param context Interface to global information about an application environment.
     */
    private void init(Context context) {

        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the main layout
        layoutInflater.inflate(context.getResources().getLayout(R.layout.step_layout), Step.this);

    }

    /**
     * The view is made visible right after the animation starts, so the expand animation plays on
     * a view that is already shown.
     */
    public void highlight(boolean animated) {

        final View view = findViewById(R.id.expandableView);

        if(animated) {

            Animation highlightAnimation = AnimationUtils.loadAnimation(context, R.anim.expand);
            view.startAnimation(highlightAnimation);
        }

        view.setVisibility(View.VISIBLE);

    }

    /**
     * Without animation the view is hidden at once. With animation it stays visible while the
     * contract animation runs and is hidden only in `onAnimationEnd`, so it does not vanish before
     * the animation plays.
     */
    public void contract(boolean animated) {

        final View view = findViewById(R.id.expandableView);

        if(!animated) {
            view.setVisibility(View.INVISIBLE);
        } else {

            Animation contractAnimation = AnimationUtils.loadAnimation(context, R.anim.contract);

            contractAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            view.startAnimation(contractAnimation);
        }

    }
}
