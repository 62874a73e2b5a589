/*
 * Step-by-step wizard indicator with previous/next arrows above a row of `Step` children. The
 * current index lives in `currentStep`; `next` and `previous` either report the wanted index to a
 * listener or move the highlight themselves with `moveTo`. `setCurrentStep` is the non-animated
 * way to jump to an index from outside. On the last step the next arrow shows a done icon, and
 * pressing it again calls `onStepsFinished`.
 */
package com.zenvelia.free.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelia.free.R;

public class NavigationIndicator extends RelativeLayout {

    /**
     * Callbacks for a host that drives the steps itself; `onStepChanged` receives the requested
     * index, not one already applied.
     */
    public interface NavigationIndicatorListener {
        void onStepsFinished();

        void onStepChanged(int step);
    }

    private int currentStep = 0;
    private TextView nextButton;
    private TextView prevButton;
    private NavigationIndicatorListener navListener;
    private LinearLayout stepsContainer;
    /**
     * Time of the last accepted next-tap, on the `elapsedRealtime` clock.
     */
    private long mLastClickTime;

    public NavigationIndicator(Context context) {
        this(context, null);
    }

    public NavigationIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavigationIndicator(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Initialises this navigation indicator view
     *
     * @param context Interface to global information about an application environment.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the main layout
        layoutInflater.inflate(context.getResources().getLayout(R.layout.navigation_indicator_layout), NavigationIndicator.this);

        nextButton = (TextView) findViewById(R.id.iconNext);
        prevButton = (TextView) findViewById(R.id.iconPrevious);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps within half a second
                if(SystemClock.elapsedRealtime() - mLastClickTime < 500){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                next();
            }
        });

        // `currentStep` is always 0 here, so the previous arrow always starts hidden.
        if(currentStep == 0) {
            prevButton.setVisibility(INVISIBLE);
        }


        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                previous();
            }
        });

        stepsContainer = (LinearLayout)findViewById(R.id.stepsContainer);

        // Every child of `stepsContainer` is cast to `Step`, so the layout must hold only `Step`
        // views; the first one is highlighted without animation.
        Step step = (Step)stepsContainer.getChildAt(currentStep);
        step.highlight(false);

    }

    /**
     * Example with 4 steps: from step 2 the done icon is shown and step 3 is requested; from step
     * 3 `onStepsFinished` fires instead of moving.
     */
    public void next() {

        if(prevButton.getVisibility() != VISIBLE) {
            prevButton.setVisibility(VISIBLE);
        }

        if(currentStep == stepsContainer.getChildCount()-2 ) {
            showDoneButton(true);
        }

        if(currentStep == stepsContainer.getChildCount()-1 ) {
            if(navListener != null) {
                navListener.onStepsFinished();
            }
        } else if(currentStep < stepsContainer.getChildCount()-1) {

            // With a listener set, nothing moves here; the host is expected to call
            // `setCurrentStep`.
            if(navListener != null) {
                navListener.onStepChanged(currentStep +1);
            } else {
                moveTo(currentStep+1);
            }

        }
    }


    /**
     * `true` swaps the next arrow's text to the done icon string, `false` restores the right
     * arrow.
     */
    private void showDoneButton(boolean shown) {

        if(shown) {
            nextButton.setText(R.string.ic_done);
        } else {
            nextButton.setText(R.string.ic_right);
        }

    }

    public void previous() {

        if(currentStep > 0) {

            // Going back from step 1 reaches step 0, so the previous arrow is hidden in advance.
            if(currentStep == 1) {
                findViewById(R.id.iconPrevious).setVisibility(INVISIBLE);
            }

            if(currentStep < stepsContainer.getChildCount()) {
                showDoneButton(false);
            }


            if(navListener != null) {
                navListener.onStepChanged(currentStep -1);
            } else {
                moveTo(currentStep-1);
            }

        }
    }


    public void setNavigationListener(NavigationIndicatorListener listener) {
        navListener = listener;
    }



    /**
     * Collapses the old step and expands the new one without animation, only when the index
     * changes. It does not check bounds, so an index outside the children fails on the `Step`
     * cast. It shows the previous arrow for any index above 0, but never hides it or changes the
     * done icon.
     */
    public void setCurrentStep(int stepNumber) {

        if(stepNumber != currentStep) {
            Step step = (Step)stepsContainer.getChildAt(currentStep);
            step.contract(false);

            currentStep = stepNumber;

            step = (Step)stepsContainer.getChildAt(currentStep);
            step.highlight(false);
        }

        if(currentStep > 0 &&  prevButton.getVisibility() == INVISIBLE) {
            prevButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Moves only to a different index inside [0, child count); with 4 steps at step 1, `moveTo(4)`
     * is ignored and `moveTo(3)` animates step 3 open and step 1 closed.
     */
    public void moveTo(int stepNumber) {

        if((currentStep < stepNumber && stepNumber < stepsContainer.getChildCount()) ||
                (currentStep > stepNumber && stepNumber >= 0)){

            Step step = (Step)stepsContainer.getChildAt(stepNumber);
            step.highlight(true);

            step = (Step)stepsContainer.getChildAt(currentStep);
            step.contract(true);
            currentStep = stepNumber;
        }
    }


}
