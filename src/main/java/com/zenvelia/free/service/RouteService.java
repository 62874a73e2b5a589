/*
 * Provides the route choices read from a string-array resource, where each entry is a JSON object
 * parsed with Gson, and looks routes up by code.
 */
package com.zenvelia.free.service;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Route;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RouteService {
    @Inject
    Gson gson;

    /**
     * Built on the first getRoutes call and reused afterwards; index 0 holds the blank route.
     */
    private List<Route> routes;

    public Route getByCode(String code) {
        for (Route route : getRoutes())
            if (route.getCode().equals(code))
                return route;

        return null;
    }

    public List<Route> getRoutes() {
        if (routes == null) {
            routes = new ArrayList<Route>();

            String[] routeJsonArray = VaxApp.getInstance().getResources().getStringArray(R.array.routes);

            // add blank, non selected as the first route
            Route noRoute = new Route();
            // The blank entry makes an empty code resolve. getByCode("") returns it and
            // getPositionByCode("") returns 0, while parsed routes start at index 1.
            noRoute.setName("");
            noRoute.setCode("");
            routes.add(noRoute);

            for (String routeJson : routeJsonArray)
                routes.add(GsonInstrumentation.fromJson(gson, routeJson, Route.class));
        }

        return routes;
    }

    public int getPositionByCode(String code) {
        // An unknown code makes getByCode return null, and indexOf(null) then gives -1 as long as
        // no parsed entry is null.
        return getRoutes().indexOf(getByCode(code));
    }
}
