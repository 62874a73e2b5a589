/*
 * Sends side-effect problems recorded for a jab to the server and fetches them back, both as
 * asynchronous Retrofit calls. Saving flattens each Problem into a small transfer object,
 * serialises the list with Gson and reloads the user's calendar once the server accepts it;
 * fetching posts the returned list on the event bus. A rejected response on either path triggers a
 * silent sign-in. The calendar service is injected lazily, so it is only obtained when a save
 * succeeds.
 */
package com.zenvelia.free.service;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.calendar.Problem;
import com.zenvelia.free.rest.ProblemResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dagger.Lazy;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unused")
public class ProblemService {
    @Inject VaxApp appContext;
    @Inject ProblemResource problemResource;
    @Inject Bus bus;
    @Inject Gson gson;
    @Inject AccountService accountService;
    @Inject Lazy<CalendarService> calendarService;

    /**
     * Carries the problems returned by getProblems to bus subscribers.
     */
    public class openSideEffectActivityEvent {
        public List<Problem> problems;
        private openSideEffectActivityEvent(List<Problem> problems) {this.problems=problems;}
    }

    /**
     * Field names are the JSON keys Gson writes, so renaming side_effect_id, severity_id or
     * magnitude_id changes the payload the server receives.
     */
    public class ProblemDataTransfer {
        private Long side_effect_id;
        private Long severity_id;
        private Long magnitude_id;
        public String hinderedActivity;
        public String medicalIntervention;

        private ProblemDataTransfer(Problem problem) {
            this.side_effect_id = problem.getSideEffectItem().getId();
            this.severity_id = problem.getSeverity().getId();
            this.magnitude_id = problem.getMagnitudeIdIfMagnitudeExistsAndIsNotZero();
            this.hinderedActivity = problem.getHinderedActivity();
            this.medicalIntervention = problem.getMedicalIntervention();
        }
    }

    /**
     * Example: two problems become a JSON array of two objects under "problems", sent with user_id
     * and the jabId; each problem needs a side effect and a severity, or building its transfer
     * object throws.
     */
    public void saveProblems(Long jabId, User user, List<Problem> problems) {
        List<ProblemService.ProblemDataTransfer> problemsDT = new ArrayList<>();
        setProblemDataTransferObjects(problems,problemsDT);
        Map<String, String> params = new HashMap<>();
        params.put("problems", gson.toJson(problemsDT));
        params.put("user_id", user.getId().toString());
 
        Call<List<Problem>> call = problemResource.setProblems(jabId, params);
        call.enqueue(new Callback<List<Problem>>() {

            @Override
            public void onResponse(Call<List<Problem>>call, Response<List<Problem>> response) {
                if (response.isSuccessful()) {
                    Log.i("ProblemService: ","Success save problems");
                    // The calendar reloaded for the jab before its problems were stored.
                    calendarService.get().loadUserCalendar(user, true, false);
                } else {
                    accountService.silentSignIn();
                    Log.i("ProblemService: ","Failure save problems");
                }
            }

            @Override
            public void onFailure(Call<List<Problem>>call, Throwable t) {
            }
        });
    }

    /**
     * Appends in input order, so the payload keeps the order of the given problems.
     */
    private void setProblemDataTransferObjects(List<Problem> problems, List<ProblemDataTransfer> problemsDT) {
        for (Problem p : problems) {
            problemsDT.add(new ProblemDataTransfer(p));
        }
    }

    /**
     * Results are delivered through the bus rather than returned, so callers must be registered
     * subscribers to receive them.
     */
    public void getProblems(Long jabId) {
        Call<List<Problem>> call = problemResource.getProblems(jabId);
        call.enqueue(new Callback<List<Problem>>() {

            @Override
            public void onResponse(Call<List<Problem>> call, Response<List<Problem>> response) {
                if (response.isSuccessful()) {
                    Log.d("ProblemService: ","Success get problems");
                    bus.post(new openSideEffectActivityEvent(response.body()));
                } else {
                    Log.d("ProblemService: ","Failure get problems");
                    accountService.silentSignIn();
                }
            }

            @Override
            public void onFailure(Call<List<Problem>> call, Throwable t) {
            }
        });
    }
}
