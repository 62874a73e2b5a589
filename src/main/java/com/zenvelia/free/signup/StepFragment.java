package com.zenvelia.free.signup;

import android.app.Fragment;

import java.util.HashMap;

/**
 * One step of the sign-up. SignUpActivity moves on only when verifyData accepts the step's input,
 * then processData acts on it; getData and setData keep the input when the user goes back.
 */
public abstract class StepFragment extends Fragment {

    public abstract boolean verifyData();

    public abstract void processData();

    public abstract HashMap getData();

    /**
     * The data is null for a step not yet visited.
     */
    public abstract void setData(HashMap data);
}
