/*
 * Declares a Dagger 1 module that turns one Retrofit instance into typed clients for twenty REST
 * interfaces; each @Provides method just calls retrofit.create with its interface class. The
 * module supplies no Retrofit itself, which is why it is marked complete = false: another module
 * in the same graph must bind retrofit2.Retrofit before any of these clients can be built. library
 * = true lets the graph accept the module even when some of these clients are never injected.
 */
package com.zenvelia.free.dagger;

import com.zenvelia.free.rest.AccountLocationResource;
import com.zenvelia.free.rest.AccountResource;
import com.zenvelia.free.rest.CountryResource;
import com.zenvelia.free.rest.DeviceResource;
import com.zenvelia.free.rest.DiseaseResource;
import com.zenvelia.free.rest.EmergencyNumberResource;
import com.zenvelia.free.rest.HealthResource;
import com.zenvelia.free.rest.HeartbeatResource;
import com.zenvelia.free.rest.JabResource;
import com.zenvelia.free.rest.PictureResource;
import com.zenvelia.free.rest.ProblemResource;
import com.zenvelia.free.rest.ProductResource;
import com.zenvelia.free.rest.ReferenceResource;
import com.zenvelia.free.rest.RiskResource;
import com.zenvelia.free.rest.ShareResource;
import com.zenvelia.free.rest.SideEffectResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.rest.SuggestionResource;
import com.zenvelia.free.rest.TermsResource;
import com.zenvelia.free.rest.UserResource;

import dagger.Provides;

import retrofit2.Retrofit;

@dagger.Module(complete = false, library = true)
public class RestModule {

    /**
     * There is no scope annotation, so Dagger calls this again for each injection, and each call
     * builds a new client that uses the base URL, converters and call adapters set on the given
     * Retrofit.
     */
    @Provides
    public SigninResource provideLoginResource(Retrofit retrofit) {
        return retrofit.create(SigninResource.class);
    }

    @Provides
    public AccountResource provideAccountResource(Retrofit retrofit) {
        return retrofit.create(AccountResource.class);
    }

    @Provides
    public RiskResource provideRiskResource(Retrofit retrofit) {
        return retrofit.create(RiskResource.class);
    }

    @Provides
    public UserResource provideUserResource(Retrofit retrofit) {
        return retrofit.create(UserResource.class);
    }

    @Provides
    public PictureResource providePictureResource(Retrofit retrofit) {
        return retrofit.create(PictureResource.class);
    }

    @Provides
    public ProductResource provideProductResource(Retrofit retrofit) {
        return retrofit.create(ProductResource.class);
    }

    @Provides
    public CountryResource provideCountryResource(Retrofit retrofit) {
        return retrofit.create(CountryResource.class);
    }

    @Provides
    public HealthResource provideHealthResource(Retrofit retrofit) {
        return retrofit.create(HealthResource.class);
    }

    @Provides
    public ShareResource provideShareResource(Retrofit retrofit) {
        return retrofit.create(ShareResource.class);
    }

    @Provides
    public DeviceResource provideDeviceResource(Retrofit retrofit) {
        return retrofit.create(DeviceResource.class);
    }

    @Provides
    public JabResource provideJabResource(Retrofit retrofit) {
        return retrofit.create(JabResource.class);
    }

    @Provides
    public SuggestionResource provideSuggestionResource(Retrofit retrofit) {
        return retrofit.create(SuggestionResource.class);
    }

    /**
     * Returns ReferenceResource under the method name providesScheduleResource. The adapter in
     * RestModule$$ModuleAdapter calls this exact name and repeats it as a string, so renaming the
     * method means updating that class too.
     */
    @Provides
    public ReferenceResource providesScheduleResource(Retrofit retrofit) {
        return retrofit.create(ReferenceResource.class);
    }

    /**
     * Uses the "provides" prefix, and the adapter class ProvidesTermsResourceProvidesAdapter takes
     * its name from it.
     */
    @Provides
    public TermsResource providesTermsResource(Retrofit retrofit) {
        return retrofit.create(TermsResource.class);
    }

    @Provides
    public HeartbeatResource provideHeartbeatResource(Retrofit retrofit) {
        return retrofit.create(HeartbeatResource.class);
    }

    @Provides
    public DiseaseResource provideDiseaseResource(Retrofit retrofit) {
        return retrofit.create(DiseaseResource.class);
    }

    @Provides
    public EmergencyNumberResource provideEmergencyNumberResource(Retrofit retrofit) {
        return retrofit.create(EmergencyNumberResource.class);
    }

    @Provides
    public SideEffectResource provideSideEffectResource(Retrofit retrofit) {
        return retrofit.create(SideEffectResource.class);
    }

    @Provides
    public ProblemResource provideProblemResource(Retrofit retrofit) {
        return retrofit.create(ProblemResource.class);
    }

    @Provides
    public AccountLocationResource provideAccountLocationResource(Retrofit retrofit) {
        return retrofit.create(AccountLocationResource.class);
    }

}
